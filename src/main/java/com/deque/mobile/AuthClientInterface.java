/*
 * Declares the token endpoint as a Retrofit interface with two form-encoded POST overloads: the
 * five-argument call is for the password grant and the three-argument call is for the refresh
 * grant. The grant-type constants hold the grant_type values.
 */
package com.deque.mobile;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthClientInterface {

  String GRANT_TYPE_PASSWORD = "password";
  String GRANT_TYPE_REFRESH = "refresh_token";

  @FormUrlEncoded
  @POST("/auth/realms/deque/protocol/openid-connect/token")
  Single<AccessToken> accessToken(
      @Field("grant_type") String grantType,
      @Field("client_id") String clientID,
      @Field("client_secret") String clientSecret,
      @Field("username") String username,
      @Field("password") String password
  );

  @FormUrlEncoded
  @POST("/auth/realms/deque/protocol/openid-connect/token")
  Single<AccessToken> accessToken(
      @Field("grant_type") String grantType,
      @Field("client_id") String clientID,
      @Field("refresh_token") String refreshToken
  );

}
