package com.bazaarvoice.bvandroidsdk;

import java.util.List;

/** Stand-in for the review service SDK's review list request: a product's reviews, filtered, sorted and paged. */
public class ReviewsRequest {
    final String productId;
    final int limit;
    final int offset;
    ReviewOptions.Sort sort;
    SortOrder sortOrder;
    /** The rating values a review must equal one of; null keeps every rating. */
    List<String> ratings;

    private ReviewsRequest(String productId, int limit, int offset) {
        this.productId = productId;
        this.limit = limit;
        this.offset = offset;
    }

    public static class Builder {
        private final ReviewsRequest request;

        public Builder(String productId, int limit, int offset) {
            request = new ReviewsRequest(productId, limit, offset);
        }

        public Builder addSort(ReviewOptions.Sort sort, SortOrder sortOrder) {
            request.sort = sort;
            request.sortOrder = sortOrder;
            return this;
        }

        /** Rating with EQ is the only filter here. */
        public Builder addFilter(ReviewOptions.Filter filter, EqualityOperator operator, List<String> values) {
            request.ratings = values;
            return this;
        }

        public ReviewsRequest build() {
            return request;
        }
    }
}
