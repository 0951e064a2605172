package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's product: its review statistics. */
public class Product {
    private final ReviewStatistics reviewStatistics;

    Product(ReviewStatistics reviewStatistics) {
        this.reviewStatistics = reviewStatistics;
    }

    /** Null unless the request included statistics. */
    public ReviewStatistics getReviewStatistics() {
        return reviewStatistics;
    }

    public static class ReviewStatistics {
        private final RatingDistribution ratingDistribution;

        ReviewStatistics(RatingDistribution ratingDistribution) {
            this.ratingDistribution = ratingDistribution;
        }

        public RatingDistribution getRatingDistribution() {
            return ratingDistribution;
        }
    }
}
