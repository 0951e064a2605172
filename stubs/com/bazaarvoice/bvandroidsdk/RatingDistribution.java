package com.bazaarvoice.bvandroidsdk;

import java.util.List;

/** Stand-in for the review service SDK's rating distribution: how many of a product's reviews give each star. */
public class RatingDistribution {
    private final int[] counts = new int[6];

    RatingDistribution(List<Review> reviews) {
        for (Review review : reviews) {
            counts[review.getRating()]++;
        }
    }

    public int getOneStarCount() {
        return counts[1];
    }

    public int getTwoStarCount() {
        return counts[2];
    }

    public int getThreeStarCount() {
        return counts[3];
    }

    public int getFourStarCount() {
        return counts[4];
    }

    public int getFiveStarCount() {
        return counts[5];
    }
}
