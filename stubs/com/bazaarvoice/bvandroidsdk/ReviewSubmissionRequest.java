package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's review submission: what the user wrote about one product. */
public class ReviewSubmissionRequest {
    final String productId;
    int rating;
    String fingerPrint;
    boolean recommended;
    String title;
    String reviewText;
    String userId;
    String userEmail;
    String userNickname;
    boolean agreedToTermsAndConditions;

    private ReviewSubmissionRequest(String productId) {
        this.productId = productId;
    }

    public static class Builder {
        private final ReviewSubmissionRequest request;

        /** Submit is the only action here. */
        public Builder(Action action, String productId) {
            // The action is not kept, unlike the SDK, where it goes with the request and a preview
            // action only checks the review without storing it.
            request = new ReviewSubmissionRequest(productId);
        }

        public Builder rating(int rating) {
            request.rating = rating;
            return this;
        }

        public Builder fingerPrint(String fingerPrint) {
            request.fingerPrint = fingerPrint;
            return this;
        }

        public Builder isRecommended(boolean recommended) {
            request.recommended = recommended;
            return this;
        }

        public Builder title(String title) {
            request.title = title;
            return this;
        }

        public Builder reviewText(String reviewText) {
            request.reviewText = reviewText;
            return this;
        }

        public Builder userId(String userId) {
            request.userId = userId;
            return this;
        }

        public Builder userEmail(String userEmail) {
            request.userEmail = userEmail;
            return this;
        }

        public Builder userNickname(String userNickname) {
            request.userNickname = userNickname;
            return this;
        }

        public Builder agreedToTermsAndConditions(boolean agreed) {
            request.agreedToTermsAndConditions = agreed;
            return this;
        }

        public ReviewSubmissionRequest build() {
            return request;
        }
    }
}
