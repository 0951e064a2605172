/*
 * Connects React Native JavaScript to the Bazaarvoice Android SDK for review statistics, review
 * listing, review and feedback submission, and pixel analytics events. The constructor builds one
 * fingerprint provider and one conversations client from the BVSDK singleton. All conversations
 * calls go through that client, and submitReview also reads a fingerprint from the provider.
 * Request methods answer through a callback, error first and result second, with exceptions
 * reduced to their message. Pixel event methods send to BVPixel and swallow every Throwable, so
 * they report nothing back.
 */
package com.lorrivo.app;

import com.bazaarvoice.bvandroidsdk.Action;
import com.bazaarvoice.bvandroidsdk.BVConversationsClient;
import com.bazaarvoice.bvandroidsdk.BVEventValues;
import com.bazaarvoice.bvandroidsdk.BVFeatureUsedEvent;
import com.bazaarvoice.bvandroidsdk.BVImpressionEvent;
import com.bazaarvoice.bvandroidsdk.BVInViewEvent;
import com.bazaarvoice.bvandroidsdk.BVPageViewEvent;
import com.bazaarvoice.bvandroidsdk.BVPixel;
import com.bazaarvoice.bvandroidsdk.BVSDK;
import com.bazaarvoice.bvandroidsdk.BVViewedCgcEvent;
import com.bazaarvoice.bvandroidsdk.Badge;
import com.bazaarvoice.bvandroidsdk.ConversationsSubmissionCallback;
import com.bazaarvoice.bvandroidsdk.ConversationsSubmissionException;
import com.bazaarvoice.bvandroidsdk.EqualityOperator;
import com.bazaarvoice.bvandroidsdk.FeedbackSubmissionRequest;
import com.bazaarvoice.bvandroidsdk.FieldError;
import com.bazaarvoice.bvandroidsdk.IovationFingerprint;
import com.bazaarvoice.bvandroidsdk.PDPContentType;
import com.bazaarvoice.bvandroidsdk.Product;
import com.bazaarvoice.bvandroidsdk.ProductDisplayPageRequest;
import com.bazaarvoice.bvandroidsdk.RatingDistribution;
import com.bazaarvoice.bvandroidsdk.Review;
import com.bazaarvoice.bvandroidsdk.ReviewOptions;
import com.bazaarvoice.bvandroidsdk.ReviewResponse;
import com.bazaarvoice.bvandroidsdk.ReviewSubmissionRequest;
import com.bazaarvoice.bvandroidsdk.ReviewSubmissionResponse;
import com.bazaarvoice.bvandroidsdk.ReviewsRequest;
import com.bazaarvoice.bvandroidsdk.SortOrder;
import com.bazaarvoice.bvandroidsdk.types.FeedbackContentType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackVoteType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BazaarVoiceInterface extends ReactContextBaseJavaModule {

  /**
   * Kept as a field because the same provider both feeds the client and supplies the fingerprint
   * for each review submission.
   */
  private IovationFingerprint fpProvider;
  /**
   * One client for the module's lifetime, built in the constructor and shared by every
   * conversations request.
   */
  private BVConversationsClient bvClient;

  public BazaarVoiceInterface(ReactApplicationContext context) {
    super(context);

    fpProvider = new IovationFingerprint(BVSDK.getInstance());
    bvClient = new BVConversationsClient.Builder(BVSDK.getInstance())
      .fingerprintProvider(fpProvider)
      .build();
  }

  @Override
  public String getName() {
    return "BazaarVoiceInterface";
  }

  @ReactMethod
  public void retrieveProductStats(String pid, final Callback callback) {
    ProductDisplayPageRequest request = new ProductDisplayPageRequest.Builder(pid)
      .addIncludeStatistics(PDPContentType.Reviews)
      .build();

    try {
      // loadSync waits for the result on the calling thread; an empty result list makes get(0)
      // throw IndexOutOfBoundsException, which the catch turns into an error callback.
      Product product = bvClient.prepareCall(request).loadSync().getResults().get(0);
      RatingDistribution ratingDistribution = product.getReviewStatistics().getRatingDistribution();

      // Only the five star counts are returned, as integers keyed oneStarCount through
      // fiveStarCount.
      WritableMap map = Arguments.createMap();
      map.putInt("oneStarCount", ratingDistribution.getOneStarCount());
      map.putInt("twoStarCount", ratingDistribution.getTwoStarCount());
      map.putInt("threeStarCount", ratingDistribution.getThreeStarCount());
      map.putInt("fourStarCount", ratingDistribution.getFourStarCount());
      map.putInt("fiveStarCount", ratingDistribution.getFiveStarCount());
      // Success passes null as the error argument; failure passes the exception message and null
      // data.
      callback.invoke(null, map);
    } catch(Exception exception) {
      callback.invoke(exception.getMessage(), null);
    }
  }

  @ReactMethod
  public void retrieveProductReviews(String pid, int limit, int offset, String sortBy, ReadableArray ratings, final Callback callback) {
    try {
      ReviewOptions.Sort sort;
      SortOrder sortOrder;
      // Maps the JavaScript sort name to a field and direction, e.g. "highest" gives Rating DESC.
      // "newest" and any unrecognised value both sort by submission time, descending.
      switch(sortBy) {
        case "oldest":
          sort = ReviewOptions.Sort.SubmissionTime;
          sortOrder = SortOrder.ASC;
          break;
        case "highest":
          sort = ReviewOptions.Sort.Rating;
          sortOrder = SortOrder.DESC;
          break;
        case "lowest":
          sort = ReviewOptions.Sort.Rating;
          sortOrder = SortOrder.ASC;
          break;
        case "popular":
          sort = ReviewOptions.Sort.Helpfulness;
          sortOrder = SortOrder.DESC;
          break;
        case "featured":
          sort = ReviewOptions.Sort.IsFeatured;
          sortOrder = SortOrder.DESC;
          break;
        case "newest":
        default:
          sort = ReviewOptions.Sort.SubmissionTime;
          sortOrder = SortOrder.DESC;
          break;
      }

      ReviewsRequest.Builder builder = new ReviewsRequest.Builder(pid, limit, offset).addSort(sort, sortOrder);

      // An empty ratings array applies no filter; otherwise values such as ["4","5"] become a
      // single Rating EQ filter holding both.
      if (ratings.size() > 0) {
        List<String> rating = new ArrayList<>();
        for(int i = 0; i < ratings.size(); i++) {
          rating.add(ratings.getString(i));
        }

        builder.addFilter(ReviewOptions.Filter.Rating, EqualityOperator.EQ, rating);
      }

      ReviewsRequest request = builder.build();
      ReviewResponse response = bvClient.prepareCall(request).loadSync();

      WritableArray reviewsArray = Arguments.createArray();
      for (Review review : response.getResults()) {
        WritableMap reviewMap = Arguments.createMap();
        final List<Badge> badgeList = review.getBadgeList();

        reviewMap.putDouble("rating", review.getRating());
        reviewMap.putString("identifier", review.getId());
        reviewMap.putString("userNickname", review.getUserNickname());
        // Integer division of milliseconds by 1000 gives whole seconds before widening to double,
        // e.g. 1500 ms becomes 1.0.
        reviewMap.putDouble("submissionTime", review.getSubmissionDate().getTime() / 1000);
        reviewMap.putString("submissionId", review.getSubmissionId());
        reviewMap.putString("reviewText", review.getReviewText());
        reviewMap.putString("title", review.getTitle());

        // badges
        if(!badgeList.isEmpty()) {
          // reviewBadges is left out entirely when a review has no badges, so JavaScript must
          // treat the key as optional.
          reviewMap.putArray("reviewBadges", convertToMapArray(badgeList));
        }

        // positive feedback count
        reviewMap.putInt("totalPositiveFeedbackCount", review.getTotalPositiveFeedbackCount());

        reviewsArray.pushMap(reviewMap);
      }

      // Reviews keep the order the SDK returned for the chosen sort.
      callback.invoke(null, reviewsArray);
    } catch(Exception exception) {
      callback.invoke(exception.getMessage(), null);
    }
  }

  /**
   * Each badge is serialized with Gson, parsed into a JSONObject and converted to a WritableMap. A
   * JSONException from either step propagates, and retrieveProductReviews reports it through its
   * callback.
   */
  public static WritableArray convertToMapArray(final List<Badge> badges) throws JSONException {
    WritableArray array = Arguments.createArray();

    for(Badge badge : badges) {
      array.pushMap(convertJsonToMap(badgeToJson(badge)));
    }

    return array;
  }

  private static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
    WritableMap map = new WritableNativeMap();

    Iterator<String> iterator = jsonObject.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      // Values are tested in order: nested objects recurse, while Boolean, Integer, Double and
      // String map directly. Anything else, such as a Long, a JSONArray or JSONObject.NULL, is
      // stored as its toString text.
      Object value = jsonObject.get(key);
      if (value instanceof JSONObject) {
        map.putMap(key, convertJsonToMap((JSONObject) value));
      } else if (value instanceof  Boolean) {
        map.putBoolean(key, (Boolean) value);
      } else if (value instanceof  Integer) {
        map.putInt(key, (Integer) value);
      } else if (value instanceof  Double) {
        map.putDouble(key, (Double) value);
      } else if (value instanceof String)  {
        map.putString(key, (String) value);
      } else {
        map.putString(key, value.toString());
      }
    }

    return map;
  }

  private static JSONObject badgeToJson(Badge badge) throws JSONException {
    Gson gson = new Gson();
    // The round trip through JSON text turns the Badge's fields into a generic JSONObject that
    // convertJsonToMap can walk without knowing the Badge type.
    return new JSONObject(gson.toJson(badge));
  }

  @ReactMethod
  public void submitFeedback(String contentId, String userId, String vote, final Callback callback) {
    FeedbackSubmissionRequest request;
    // "report" files an INAPPROPRIATE flag with no vote. Any other value is a helpfulness vote,
    // positive only for exactly "yes", so "no", null or any other string counts as negative.
    if("report".equals(vote)) {
      request = new FeedbackSubmissionRequest.Builder(contentId)
        .feedbackType(FeedbackType.INAPPROPRIATE)
        .feedbackContentType(FeedbackContentType.REVIEW)
        .userId(userId)
        .build();
    } else {
      request = new FeedbackSubmissionRequest.Builder(contentId)
        .feedbackType(FeedbackType.HELPFULNESS)
        .feedbackContentType(FeedbackContentType.REVIEW)
        .feedbackVote("yes".equals(vote) ? FeedbackVoteType.POSITIVE : FeedbackVoteType.NEGATIVE)
        .userId(userId)
        .build();
    }

    try {
      // The response is not inspected; success means only that loadSync returned without throwing,
      // and the callback then gets true.
      bvClient.prepareCall(request).loadSync();
      callback.invoke(null, true);
    } catch(Exception exception) {
      callback.invoke(exception.getMessage(), null);
    }
  }

  @ReactMethod
  public void submitReview(String pid, String userId, String userEmail, int rating, boolean recommended, String title, String reviewText, String username, final Callback callback) {
    // Terms and conditions are always marked as agreed, and the fingerprint is read from the
    // shared provider at submit time.
    ReviewSubmissionRequest request = new ReviewSubmissionRequest.Builder(Action.Submit, pid)
      .rating(rating)
      .fingerPrint(fpProvider.getFingerprint())
      .isRecommended(recommended)
      .title(title)
      .reviewText(reviewText)
      .userId(userId)
      .userEmail(userEmail)
      .userNickname(username)
      .agreedToTermsAndConditions(true)
      .build();

    // Unlike the other requests, this one uses loadAsync, so the method returns at once and the
    // callback fires later from onSuccess or onFailure.
    bvClient.prepareCall(request).loadAsync(
      new ConversationsSubmissionCallback<ReviewSubmissionResponse>() {
        @Override
        public void onSuccess(ReviewSubmissionResponse result) {
          // A successful response can still carry form errors; any field errors turn the call into
          // a failure whose error argument is an array of their messages, in the map's iteration
          // order.
          Map<String, FieldError> errorMap = result.getFormErrors().getFieldErrorMap();
          WritableArray messageArray = Arguments.createArray();

          // form validation errors
          if(errorMap != null && errorMap.size() > 0) {
            for(FieldError fieldError : errorMap.values()) {
              messageArray.pushString(fieldError.getMessage());
            }
            callback.invoke(messageArray, null);
          }

          // full success
          else {
            callback.invoke(null, true);
          }
        }

        @Override
        public void onFailure(ConversationsSubmissionException exception) {
          List<com.bazaarvoice.bvandroidsdk.Error> errors = exception.getErrors();
          // Message priority is the first general error, then the first field error, then this
          // fallback; the error argument is always a one-element array, matching the array shape
          // used in onSuccess.
          String errorMessage = "Unexpected error. Please try again later.";

          // display first message as default
          if(errors.size() > 0) {
            errorMessage = errors.get(0).getMessage();
          }

          // swap to first field error message if available
          else if (exception.getFieldErrors().size() > 0) {
            errorMessage = exception.getFieldErrors().get(0).getMessage();
          }

          WritableArray messageArray = Arguments.createArray();
          messageArray.pushString(errorMessage);
          callback.invoke(messageArray, null);
        }
      }
    );
  }

  @ReactMethod
  public void pageViewEvent(String productId, String productUrl) {
    try {
      // Fire-and-forget: any Throwable from building or tracking the event is caught and dropped,
      // and there is no callback to report it.
      BVPageViewEvent bvPageViewEvent = new BVPageViewEvent(productId, BVEventValues.BVProductType.CONVERSATIONS_REVIEWS, productUrl);
      BVPixel.getInstance().track(bvPageViewEvent);
    } catch(Throwable throwable) {}
  }

  @ReactMethod
  public void inViewEvent(String productId, String productUrl, String interaction) {
    try {
      BVInViewEvent inViewEvent = new BVInViewEvent(productId, interaction, BVEventValues.BVProductType.CONVERSATIONS_REVIEWS, productUrl);
      BVPixel.getInstance().track(inViewEvent);
    } catch(Throwable throwable) {}
  }

  @ReactMethod
  public void reviewImpressionEvent(String productId, String productUrl, String productName) {
    try {
      // Every pixel event here uses the CONVERSATIONS_REVIEWS product type; impressions are always
      // typed as REVIEW content.
      BVImpressionEvent impressionEvent = new BVImpressionEvent(productId, productName, BVEventValues.BVProductType.CONVERSATIONS_REVIEWS, BVEventValues.BVImpressionContentType.REVIEW, null, productUrl);
      BVPixel.getInstance().track(impressionEvent);
    } catch(Throwable throwable) {}
  }

  @ReactMethod
  public void viewedCgcEvent(String productId, String productUrl) {
    try {
      BVViewedCgcEvent viewedCgcEvent = new BVViewedCgcEvent(productId, BVEventValues.BVProductType.CONVERSATIONS_REVIEWS, null, null, productUrl);
      BVPixel.getInstance().track(viewedCgcEvent);
    } catch(Throwable throwable) {}
  }

  @ReactMethod
  public void cgcInteractionEvent(String productId, String productUrl, String interaction) {
    try {
      BVEventValues.BVFeatureUsedEventType interactionType;
      // "review" and any unrecognised name both map to WRITE_REVIEW; a null interaction throws in
      // the switch, and the catch silently drops the event.
      switch(interaction) {
        case "feedback":
          interactionType = BVEventValues.BVFeatureUsedEventType.FEEDBACK;
          break;
        case "report":
          interactionType = BVEventValues.BVFeatureUsedEventType.INAPPROPRIATE;
          break;
        case "review":
          interactionType = BVEventValues.BVFeatureUsedEventType.WRITE_REVIEW;
          break;
        default:
          interactionType = BVEventValues.BVFeatureUsedEventType.WRITE_REVIEW;
          break;
      }

      BVFeatureUsedEvent featureUsedEvent = new BVFeatureUsedEvent(productId, BVEventValues.BVProductType.CONVERSATIONS_REVIEWS, interactionType, productUrl);
      BVPixel.getInstance().track(featureUsedEvent);
    } catch(Throwable throwable) {}
  }
}
