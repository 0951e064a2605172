package com.bazaarvoice.bvandroidsdk;

import java.util.List;

/** Stand-in for the review service SDK's product page response: the products found. */
public class ProductDisplayPageResponse {
    private final List<Product> results;

    ProductDisplayPageResponse(List<Product> results) {
        this.results = results;
    }

    public List<Product> getResults() {
        return results;
    }
}
