package com.deque.mobile;

import com.deque.axe.android.colorcontrast.AxeImage;
import com.deque.axe.android.utils.JsonSerializable;
import com.deque.mobile.attest.serializable.AxePng;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Class that builds a Retrofit client for the mobile services. */
public class DequeRetrofitBuilder {

  private final Retrofit.Builder retrofitBuilder;

  protected DequeRetrofitBuilder(String baseUrl) {
    final JsonSerializer<AxeImage> imageSerializer =
        (src, typeOfSrc, context) -> new JsonPrimitive(src.toBase64Png());
    final JsonDeserializer<AxeImage> imageDeserializer =
        (json, typeOfT, context) -> new AxePng(json.getAsJsonPrimitive().getAsString());

    // Mutates the shared static DEFAULT_BUILDER, so the image adapters and serializeNulls are
    // registered again on every construction and apply to everything else using that builder.
    // Images travel as base64 PNG strings and are read back as AxePng.
    JsonSerializable.DEFAULT_BUILDER
        .registerTypeAdapter(AxeImage.class, imageDeserializer)
        .registerTypeAdapter(AxeImage.class, imageSerializer)
        .serializeNulls();

    // create() takes a Gson snapshot now, so later changes to DEFAULT_BUILDER do not reach this
    // Retrofit builder.
    this.retrofitBuilder =
        new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(JsonSerializable.DEFAULT_BUILDER.create()));
  }

  /**
   * Log requests and responses to help debug requests. This logging is done at the BODY level.
   * Consider using DequeRetrofitBuilder:debug(Level) to change the level of the logging.
   */
  public DequeRetrofitBuilder debug() {
    return debug(HttpLoggingInterceptor.Level.BODY);
  }

  /**
   * Log requests and responses to help debug requests. Logging level adjustable by the log level.
   * Logging level are those provided by HttpLoggingInterceptor.Level.
   *
   * @param level The level at which to log requests and responses.
   */
  DequeRetrofitBuilder debug(HttpLoggingInterceptor.Level level) {
    // Sets a new OkHttpClient, so a second debug call replaces the first and only the last level
    // applies.
    final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(level);
    final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    httpClientBuilder.addInterceptor(loggingInterceptor);
    retrofitBuilder.client(httpClientBuilder.build());
    return this;
  }

  /**
   * Change the base URL of the service. Assumes that this is a valid URL.
   *
   * @param baseUrl The new base URL for all HTTP requests.
   */
  public DequeRetrofitBuilder url(String baseUrl) {
    // Endpoint paths in the interfaces start with "/", so Retrofit keeps only the scheme and host
    // of this URL and drops any path.
    retrofitBuilder.baseUrl(baseUrl);
    return this;
  }

  /**
   * Builds a new client for an endpoint.
   *
   * @param retrofitInterface The class of the client to create.
   * @param <T> The type of the retrofit interface to create.
   * @return A new client.
   */
  public <T> T client(Class<T> retrofitInterface) {
    // Builds a new Retrofit on each call; URL and HTTP client are fixed at that moment.
    return retrofitBuilder.build().create(retrofitInterface);
  }
}
