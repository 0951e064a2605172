package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's analytics event: user-generated content was viewed. */
public class BVViewedCgcEvent extends BVPixel.Event {
    public BVViewedCgcEvent(String productId, BVEventValues.BVProductType productType, String brand,
                            String categoryId, String productUrl) {
        super("ViewedCgc", productId, productType, brand, categoryId, productUrl);
    }
}
