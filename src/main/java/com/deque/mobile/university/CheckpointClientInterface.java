package com.deque.mobile.university;

import com.deque.mobile.sauron.serializable.Key;
import com.deque.mobile.university.serializable.UniversityCheckPointList;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

/**
 * Retrofit service interface. The paths are resolved against the base URL set on the builder.
 */
public interface CheckpointClientInterface {
    /**
     * GET and PUT share one path and differ only in HTTP method. Header names are case-insensitive
     * in HTTP.
     */
    @GET("/university/checkpoints")
    Single<UniversityCheckPointList> getCheckpoints(@Header("authorization") String authHeader);

    /**
     * The body is sent as JSON, matching the declared content type.
     */
    @Headers("Content-Type: application/json")
    @PUT("/university/checkpoints")
    Single<Key> updateCheckpoints(@Header("authorization") String authHeader, @Body UniversityCheckPointList body);
}
