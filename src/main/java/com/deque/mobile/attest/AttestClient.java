/*
 * Sends scan results to the results service and reads them back, signing each request with the
 * header from the shared AccessToken. Each operation comes in two forms. The blocking form calls
 * getAuthHeader, which may renew the token, then waits on the Retrofit Single. The callback form
 * first gets the header asynchronously, so an auth error reaches the callback without a request,
 * and then passes the blocking form to acceptResultOf. Build one with newConnection(token),
 * optionally url(...), then connect().
 */
package com.deque.mobile.attest;

import com.deque.mobile.AccessToken;
import com.deque.mobile.DequeRetrofitBuilder;
import com.deque.mobile.Disposable;
import com.deque.mobile.attest.serializable.AttestResult;
import com.deque.mobile.attest.serializable.AttestResultKey;
import com.deque.mobile.attest.serializable.AttestResultSummaryList;
import com.deque.mobile.attest.serializable.AxeResult;
import com.deque.mobile.attest.serializable.TagsSet;
import com.deque.mobile.attest.serializable.UserInfo;
import com.deque.utils.AttestConsumer;

import io.reactivex.Single;

public class AttestClient {

  public static final String URL_DB_TEST = "https://results-dev.example";
  public static final String URL_DB_DEFAULT = "https://results.example";

  private final AttestClientInterface attestClientInterface;
  private AccessToken accessToken;

  public static Builder newConnection(AccessToken accessToken) {
    return new Builder(accessToken);
  }

  private AttestClient(Builder clientBuilder) {
    this.accessToken = clientBuilder.accessToken;
    this.attestClientInterface = clientBuilder.client(AttestClientInterface.class);
  }

  /**
   * Any getAuthHeader failure goes to the callback with a null result.
   */
  public Disposable getResult(AttestResultKey key, AttestConsumer<AttestResult> attestResultCallback) {
    return accessToken.getAuthHeader(
        (authHeader, error) -> {
          if (null == error)
            attestResultCallback.acceptResultOf(() -> getResult(key));
          else
            attestResultCallback.accept(null, error);
        }
    );
  }

  /**
   * The key's userId, packageName and resultId become the path of the request.
   */
  public AttestResult getResult(AttestResultKey key) {
    final AxeResult axeResult =
        attestClientInterface.getAttestResultAxe(
            accessToken.getAuthHeader(),
            key.userId,
            key.packageName,
            key.resultId
        ).blockingGet();
    return new AttestResult(key, axeResult, this);
  }

  /**
   * Unlike the other callback forms, this one subscribes to the upload Single and does not call
   * the blocking form. The callback gets either a result built from the key returned by the server
   * or the upload error.
   */
  public Disposable postResult(AxeResult result, AttestConsumer<AttestResult> attestResultCallback) {
    return accessToken.getAuthHeader(
        (authHeader, error) -> {
          if (null != error)
            attestResultCallback.accept(null, error);
          else
            postAxeResult(result).subscribe((key, uploadError) -> {
              if (uploadError == null) {
                attestResultCallback.accept(new AttestResult(key, result, this), null);
              } else {
                attestResultCallback.accept(null, uploadError);
              }
            });
        }
    );
  }

  public AttestResult postResult(AxeResult axeResult) {
    final AttestResultKey attestKey =
        attestClientInterface.uploadResult(accessToken.getAuthHeader(), axeResult).blockingGet();
    return new AttestResult(attestKey, axeResult, this);
  }

  /**
   * printStackTrace only logs the error; the error still reaches the subscriber.
   */
  private Single<AttestResultKey> postAxeResult(AxeResult axeResult) {
    return attestClientInterface
        .uploadResult(
                accessToken.getAuthHeader(),
                axeResult
        )
        .doOnError(Throwable::printStackTrace);
  }

  public Disposable tag(
      AttestResultKey key,
      TagsSet tags,
      AttestConsumer<AttestResultKey> attestResultKeyCallback
  ) {
    return accessToken.getAuthHeader(
        (authHeader, error) -> {
          if (null == error)
            attestResultKeyCallback.acceptResultOf(() -> tag(key, tags));
          else
            attestResultKeyCallback.accept(null, error);
        }
    );
  }

  public AttestResultKey tag(AttestResultKey key, TagsSet tags) {
    return attestClientInterface
        .postAttestResultTag(
            accessToken.getAuthHeader(),
            key.userId,
            key.packageName,
            key.resultId,
            tags
        )
        .blockingGet();
  }

  public Disposable getSummaries(
      TagsSet tags,
      String user,
      String app,
      String os,
      AttestConsumer<AttestResultSummaryList> attestResultSummaryListCallback
  ) {
    return accessToken.getAuthHeader((authHeader, error) -> {
      if (error == null) {
        attestResultSummaryListCallback.acceptResultOf(
            () -> getSummaries(tags, user, app, os)
        );
      } else {
        attestResultSummaryListCallback.accept(null, error);
      }
    });
  }

  public AttestResultSummaryList getSummaries(
      TagsSet tags,
      String user,
      String app,
      String os
  ) {
    // A null tags value becomes a null query value, which Retrofit leaves out of the URL.
    // Arguments go by annotation name, so os, app and user may be in any order.
    return attestClientInterface
        .getAttestResultsSummaries(
            accessToken.getAuthHeader(),
            tags == null ? null : tags.toString(),
            os,
            app,
            user
        )
        .blockingGet();
  }

  public Disposable getUserInfo(AttestConsumer<UserInfo> userInfoCallback) {
    return accessToken.getAuthHeader((authHeader, error) -> {
      if (error == null) {
        userInfoCallback.acceptResultOf(() -> getUserInfo());
      } else {
        userInfoCallback.accept(null, error);
      }
    });
  }

  public UserInfo getUserInfo() {
    return attestClientInterface.getUserInfo(accessToken.getAuthHeader()).blockingGet();
  }

  /**
   * Starts at URL_DB_DEFAULT; url is overridden only so it returns this Builder for chaining.
   */
  public static class Builder extends DequeRetrofitBuilder {

    final AccessToken accessToken;
    private Builder(AccessToken accessToken) {
      super(AttestClient.URL_DB_DEFAULT);
      this.accessToken = accessToken;
    }

    @Override
    public Builder url(String url) {
      super.url(url);
      return this;
    }

    public AttestClient connect() {
      return new AttestClient(this);
    }
  }

}
