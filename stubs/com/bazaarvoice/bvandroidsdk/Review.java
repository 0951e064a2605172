package com.bazaarvoice.bvandroidsdk;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Stand-in for the review service SDK's review: one kept submission and its positive feedback. */
public class Review {
    private final String id;
    private final String submissionId;
    private final Date submissionDate;
    private final int rating;
    private final String title;
    private final String reviewText;
    private final String userNickname;
    int totalPositiveFeedbackCount;

    Review(String id, String submissionId, Date submissionDate, ReviewSubmissionRequest request) {
        this.id = id;
        this.submissionId = submissionId;
        this.submissionDate = submissionDate;
        rating = request.rating;
        title = request.title;
        reviewText = request.reviewText;
        userNickname = request.userNickname;
    }

    public String getId() {
        return id;
    }

    public String getSubmissionId() {
        return submissionId;
    }

    public Date getSubmissionDate() {
        return submissionDate;
    }

    public int getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getReviewText() {
        return reviewText;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public int getTotalPositiveFeedbackCount() {
        return totalPositiveFeedbackCount;
    }

    /** The replacement service awards no badges, so the list is empty. */
    public List<Badge> getBadgeList() {
        return Collections.emptyList();
    }
}
