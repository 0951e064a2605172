package com.bazaarvoice.bvandroidsdk;

import com.bazaarvoice.bvandroidsdk.types.FeedbackType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackVoteType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the review service SDK's conversations client: it does the review service's work itself,
 * on the reviews, reports and statistics its BVSDK instance keeps in memory, instead of calling the
 * service over the network.
 */
public class BVConversationsClient {
    private final BVSDK sdk;

    private BVConversationsClient(BVSDK sdk) {
        this.sdk = sdk;
    }

    public static class Builder {
        private final BVSDK sdk;

        public Builder(BVSDK sdk) {
            this.sdk = sdk;
        }

        /** Each submission request carries its own fingerprint, so the client keeps nothing of this. */
        public Builder fingerprintProvider(IovationFingerprint provider) {
            return this;
        }

        public BVConversationsClient build() {
            return new BVConversationsClient(sdk);
        }
    }

    interface Work<T> {
        T run() throws ConversationsSubmissionException;
    }

    /** A prepared request: its work is done when it is loaded. */
    public static class Call<T> {
        private final Work<T> work;

        Call(Work<T> work) {
            this.work = work;
        }

        /** Answers on the calling thread. */
        public T loadSync() throws ConversationsSubmissionException {
            return work.run();
        }

        public void loadAsync(ConversationsSubmissionCallback<T> callback) {
            T result;
            try {
                result = work.run();
            } catch (ConversationsSubmissionException exception) {
                callback.onFailure(exception);
                return;
            }
            callback.onSuccess(result);
        }
    }

    /** A product with no reviews is not found: the response has no results. */
    public Call<ProductDisplayPageResponse> prepareCall(final ProductDisplayPageRequest request) {
        return new Call<>(() -> {
            List<Product> results = new ArrayList<>();
            List<Review> reviews = sdk.reviews.get(request.productId);
            if (reviews != null) {
                results.add(new Product(request.includeStatistics
                    ? new Product.ReviewStatistics(new RatingDistribution(reviews)) : null));
            }
            return new ProductDisplayPageResponse(results);
        });
    }

    public Call<ReviewResponse> prepareCall(final ReviewsRequest request) {
        return new Call<>(() -> {
            List<Review> found = new ArrayList<>();
            for (Review review : sdk.reviews.getOrDefault(request.productId, Collections.<Review>emptyList())) {
                if (request.ratings == null || request.ratings.contains(String.valueOf(review.getRating()))) {
                    found.add(review);
                }
            }
            Comparator<Review> order;
            switch (request.sort) {
                case Rating:
                    order = Comparator.comparingInt(Review::getRating);
                    break;
                case Helpfulness:
                    order = Comparator.comparingInt(Review::getTotalPositiveFeedbackCount);
                    break;
                case IsFeatured:
                    // No review is featured here, so all rank alike and keep their submission order.
                    order = (a, b) -> 0;
                    break;
                default:
                    order = Comparator.comparing(Review::getSubmissionDate);
                    break;
            }
            found.sort(request.sortOrder == SortOrder.DESC ? order.reversed() : order);
            int from = Math.min(request.offset, found.size());
            return new ReviewResponse(new ArrayList<>(found.subList(from, Math.min(from + request.limit, found.size()))));
        });
    }

    /** A positive helpfulness vote raises the review's count; a report is kept. */
    public Call<FeedbackSubmissionResponse> prepareCall(final FeedbackSubmissionRequest request) {
        return new Call<>(() -> {
            Review review = findReview(request.contentId);
            if (request.feedbackType == FeedbackType.INAPPROPRIATE) {
                sdk.reports.add(request);
            } else if (request.feedbackVote == FeedbackVoteType.POSITIVE) {
                review.totalPositiveFeedbackCount++;
            }
            return new FeedbackSubmissionResponse();
        });
    }

    /** A review missing anything the service requires is answered with form errors and not kept. */
    public Call<ReviewSubmissionResponse> prepareCall(final ReviewSubmissionRequest request) {
        return new Call<>(() -> {
            Map<String, FieldError> errors = new LinkedHashMap<>();
            if (request.rating < 1 || request.rating > 5) {
                errors.put("rating", new FieldError("rating must be from 1 to 5"));
            }
            require(errors, "title", request.title);
            require(errors, "reviewtext", request.reviewText);
            require(errors, "usernickname", request.userNickname);
            require(errors, "useremail", request.userEmail);
            if (!request.agreedToTermsAndConditions) {
                errors.put("agreedtotermsandconditions", new FieldError("agreedtotermsandconditions is required"));
            }
            if (errors.isEmpty()) {
                // Strictly increasing times keep the submission order even within one millisecond.
                sdk.lastTime = Math.max(System.currentTimeMillis(), sdk.lastTime + 1);
                Review review = new Review(String.valueOf(++sdk.lastId), UUID.randomUUID().toString(), new Date(sdk.lastTime), request);
                sdk.reviews.computeIfAbsent(request.productId, id -> new ArrayList<>()).add(review);
            }
            return new ReviewSubmissionResponse(errors);
        });
    }

    private static void require(Map<String, FieldError> errors, String field, String value) {
        if (value == null || value.trim().isEmpty()) {
            errors.put(field, new FieldError(field + " is required"));
        }
    }

    private Review findReview(String id) throws ConversationsSubmissionException {
        for (List<Review> reviews : sdk.reviews.values()) {
            for (Review review : reviews) {
                if (review.getId().equals(id)) {
                    return review;
                }
            }
        }
        throw new ConversationsSubmissionException("No review has the id " + id);
    }
}
