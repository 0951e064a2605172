package com.bazaarvoice.bvandroidsdk;

import com.bazaarvoice.bvandroidsdk.types.FeedbackContentType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackType;
import com.bazaarvoice.bvandroidsdk.types.FeedbackVoteType;

/** Stand-in for the review service SDK's feedback on a review: a helpfulness vote or an inappropriate report. */
public class FeedbackSubmissionRequest {
    final String contentId;
    FeedbackType feedbackType;
    FeedbackVoteType feedbackVote;
    String userId;

    private FeedbackSubmissionRequest(String contentId) {
        this.contentId = contentId;
    }

    public static class Builder {
        private final FeedbackSubmissionRequest request;

        public Builder(String contentId) {
            request = new FeedbackSubmissionRequest(contentId);
        }

        public Builder feedbackType(FeedbackType feedbackType) {
            request.feedbackType = feedbackType;
            return this;
        }

        /** Reviews are the only content here. */
        public Builder feedbackContentType(FeedbackContentType contentType) {
            return this;
        }

        public Builder feedbackVote(FeedbackVoteType feedbackVote) {
            request.feedbackVote = feedbackVote;
            return this;
        }

        public Builder userId(String userId) {
            request.userId = userId;
            return this;
        }

        public FeedbackSubmissionRequest build() {
            return request;
        }
    }
}
