/*
 * Declares the results service as a Retrofit interface returning RxJava Singles. Each call but one
 * takes the value of the authorization header, and the path parts come from an AttestResultKey.
 * Paths start with a slash, so Retrofit resolves them from the host root and drops any path in the
 * base URL.
 */
package com.deque.mobile.attest;

import com.deque.mobile.attest.serializable.AttestResultKey;
import com.deque.mobile.attest.serializable.AttestResultSummaryList;
import com.deque.mobile.attest.serializable.AxeResult;
import com.deque.mobile.attest.serializable.TagsSet;
import com.deque.mobile.attest.serializable.UserInfo;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AttestClientInterface {

  /**
   * Fetches one stored result by its three key parts.
   */
  @Headers("Content-Type: application/json")
  @GET("/attest/result/axe/{userId}/{packageName}/{resultId}")
  Single<AxeResult> getAttestResultAxe(
      @Header("Authorization") String authorization,
      @Path("userId") String userId,
      @Path("packageName") String packageName,
      @Path("resultId") String resultId
  );

  /**
   * Lists summaries filtered by the query values; a null value drops that filter from the URL.
   */
  @Headers("Content-Type: application/json")
  @GET("/attest/results/summaries")
  Single<AttestResultSummaryList> getAttestResultsSummaries(
      @Header("authorization") String authorization,
      @Query("tags") String tags,
      @Query("os") String os,
      @Query("app") String app,
      @Query("user") String user
  );

  @Headers("Content-Type: application/json")
  @POST("/attest/result/axe")
  Single<AttestResultKey> uploadResult(
      @Header("authorization") String authorization,
      @Body AxeResult axeResult
  );

  /**
   * Same endpoint and body as the overload above, but sent without an authorization header.
   */
  @Headers("Content-Type: application/json")
  @POST("/attest/result/axe")
  Single<AttestResultKey> uploadResult(@Body AxeResult axeResult);

  @Headers("Content-Type: application/json")
  @POST("/attest/result/tag/{userId}/{packageName}/{resultId}")
  Single<AttestResultKey> postAttestResultTag(
      @Header("authorization") String authorization,
      @Path("userId") String userId,
      @Path("packageName") String packageId,
      @Path("resultId") String resultId,
      @Body TagsSet tags
  );

  /**
   * Returns the account tied to the authorization header.
   */
  @GET("/attest/user") Single<UserInfo> getUserInfo(
      @Header("authorization") String authorization
  );
}
