/*
 * Holds an OAuth-style bearer token and, for cloud tokens, what is needed to renew it itself.
 * newCloudToken builds a Builder that makes a password-grant request and, on success, copies the
 * client and credentials into the returned token. getAuthHeader then checks the token's age on
 * each call and, once it has expired, requests a new one with the refresh grant or the password
 * grant. setAccessToken writes the new values onto the same instance, so every holder of it sees
 * the new token. newLocalToken yields a token with no client, which never renews and whose header
 * is null.
 */
package com.deque.mobile;

import com.deque.utils.AttestConsumer;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.function.BiConsumer;

public class AccessToken {

  /**
   * Client id and secret that each Builder starts with; the password grant sends them.
   */
  private static final String DEFAULT_CLIENT_ID = "<CLIENT_ID>";
  private static final String DEFAULT_CLIENT_SECRET = "<CLIENT_SECRET>";

  private static final String DEFAULT_URL = "https://auth-service.example";
  /**
   * Filled by Gson from the token endpoint's JSON; expiresIn and refreshExpiresIn are lifetimes in
   * seconds counted from lastRefreshTimeInSec.
   */
  @SerializedName("access_token")
  private String accessToken;
  @SerializedName("expires_in")
  private int expiresIn;
  @SerializedName("refresh_expires_in")
  private int refreshExpiresIn;
  @SerializedName("token_type")
  private String tokenType;
  @SerializedName("refresh_token")
  private String refreshToken;

  /**
   * Transient fields are skipped by Gson. This one is stamped when the object is created, which
   * for a parsed response is when the response is read, and it is reset by setAccessToken.
   */
  private transient long lastRefreshTimeInSec = System.currentTimeMillis() / 1000;
  private transient AuthClientInterface authClientInterface;
  private transient String clientSecret;
  private transient String clientId;
  private transient String username;
  private transient String password;

  private void setAutoUpdatingInformation(Builder authClientBuilder) {
    this.clientSecret = authClientBuilder.clientSecret;
    this.clientId = authClientBuilder.clientId;
    this.authClientInterface = authClientBuilder.authClientInterface;
    this.username = authClientBuilder.username;
    this.password = authClientBuilder.password;
  }

  /**
   * A token is local if any one of the client, username or password is missing; such a token is
   * never renewed.
   */
  private boolean isLocalToken() {
    return authClientInterface == null
        || username == null
        || password == null;
  }

  public String getUsername() {
    return isLocalToken() ? "Local User" : username;
  }

  /**
   * Blocks the calling thread while an expired cloud token is renewed; a renewal failure is thrown
   * from blockingGet.
   */
  public String getAuthHeader() {
    if (! isLocalToken() && !isValid())
      setAccessToken(getAccessToken().blockingGet());
    return getBearerToken();
  }

  /**
   * Runs asynchronously. The consumer always gets the current header; on an error the token is
   * left unchanged, so the consumer gets the old or null header along with the error.
   */
  public Disposable<AccessToken> getAuthHeader(BiConsumer<String, Throwable> authHeaderConsumer) {
    return new Disposable<>(
        getAccessToken(),
        (tokenResponse, error) -> {
          if (null != tokenResponse)
            setAccessToken(tokenResponse);
          authHeaderConsumer.accept(getBearerToken(), error);
        }
    );
  }

  /**
   * Emits this token itself when it is still valid or local. Otherwise it uses the refresh grant
   * while the refresh lifetime lasts and the full password grant after that.
   */
  private Single<AccessToken> getAccessToken() {
    if (isValid() || isLocalToken()) return new Single<AccessToken>() {
      @Override
      protected void subscribeActual(SingleObserver<? super AccessToken> observer) {
        observer.onSuccess(AccessToken.this);
      }
    };
    return isRefreshable() ?
        authClientInterface.accessToken(AuthClientInterface.GRANT_TYPE_REFRESH, clientId, refreshToken) :
        authClientInterface.accessToken(AuthClientInterface.GRANT_TYPE_PASSWORD, clientId, clientSecret, username, password);
  }

  private String getBearerToken() {
    return accessToken == null ? null : "Bearer " + accessToken;
  }

  /**
   * Example: lastRefreshTimeInSec 1000 and expiresIn 300 make the token valid while the current
   * second is below 1300.
   */
  public boolean isValid() {
    return  null != accessToken
        && System.currentTimeMillis() / 1000 < lastRefreshTimeInSec + expiresIn;
  }

  /**
   * With refreshExpiresIn 0, which is also the value for a token never filled from a response,
   * this is false, so getAccessToken falls back to the password grant.
   */
  public boolean isRefreshable() {
    return  System.currentTimeMillis() / 1000 < lastRefreshTimeInSec + refreshExpiresIn;
  }

  /**
   * Copies only the serialized fields, so the credentials and client kept on this instance survive
   * the renewal.
   */
  private void setAccessToken(AccessToken accessToken) {
    this.accessToken = accessToken.accessToken;
    this.expiresIn = accessToken.expiresIn;
    this.refreshExpiresIn = accessToken.refreshExpiresIn;
    this.tokenType = accessToken.tokenType;
    this.refreshToken = accessToken.refreshToken;
    this.lastRefreshTimeInSec = System.currentTimeMillis() / 1000;
  }

  public static Disposable<AccessToken> newCloudToken(
      String username,
      String password,
      AttestConsumer<AccessToken> accessTokenCallback
  ) {
    return new Builder().withCredentials(username, password).authenticate(accessTokenCallback);
  }

  /**
   * The callback runs at once on the caller's thread with a token that has all fields null.
   */
  public static void newLocalToken(AttestConsumer<AccessToken> accessTokenCallback) {
    accessTokenCallback.accept(new AccessToken(), null);
  }

  private static class Builder extends DequeRetrofitBuilder {

    private String clientId = DEFAULT_CLIENT_ID;
    private String clientSecret = DEFAULT_CLIENT_SECRET;

    private String username = null;
    private String password = null;

    private AuthClientInterface authClientInterface = null;

    private Builder() {
      // The auth service's base URL can be pointed elsewhere with -Ddeque.auth.url=...
      super(System.getProperty("deque.auth.url", AccessToken.DEFAULT_URL));
    }

    private Builder withCredentials(String username, String password) {
      this.username = username;
      this.password = password;
      return this;
    }

    private Builder local() {
      username = null;
      password = null;
      authClientInterface = null;
      return this;
    }

    /**
     * Stores the created client on the builder before the request so that
     * setAutoUpdatingInformation can copy it into the token.
     */
    private Disposable<AccessToken> authenticate(AttestConsumer<AccessToken> accessTokenCallback) {
      final AuthClientInterface authClient = client(AuthClientInterface.class);
      this.authClientInterface = authClient;
      return new Disposable<>(
          authClient.accessToken(AuthClientInterface.GRANT_TYPE_PASSWORD, clientId, clientSecret, username, password),
          (tokenResponse, error) -> {
            if (null == tokenResponse)
              accessTokenCallback.accept(null, error);
            else {
              tokenResponse.setAutoUpdatingInformation(this);
              accessTokenCallback.accept(tokenResponse, null);
            }
          }
      );
    }

  }

}
