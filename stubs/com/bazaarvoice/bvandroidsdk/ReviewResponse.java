package com.bazaarvoice.bvandroidsdk;

import java.util.List;

/** Stand-in for the review service SDK's review list response: one page of reviews. */
public class ReviewResponse {
    private final List<Review> results;

    ReviewResponse(List<Review> results) {
        this.results = results;
    }

    public List<Review> getResults() {
        return results;
    }
}
