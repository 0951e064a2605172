package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's product page request: a product, with or without its statistics. */
public class ProductDisplayPageRequest {
    final String productId;
    boolean includeStatistics;

    private ProductDisplayPageRequest(String productId) {
        this.productId = productId;
    }

    public static class Builder {
        private final ProductDisplayPageRequest request;

        public Builder(String productId) {
            request = new ProductDisplayPageRequest(productId);
        }

        public Builder addIncludeStatistics(PDPContentType type) {
            request.includeStatistics = true;
            return this;
        }

        public ProductDisplayPageRequest build() {
            return request;
        }
    }
}
