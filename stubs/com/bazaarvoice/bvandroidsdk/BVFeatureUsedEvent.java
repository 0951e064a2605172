package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's analytics event: a review feature was used. */
public class BVFeatureUsedEvent extends BVPixel.Event {
    public BVFeatureUsedEvent(String productId, BVEventValues.BVProductType productType,
                              BVEventValues.BVFeatureUsedEventType featureType, String productUrl) {
        super("FeatureUsed", productId, productType, featureType, productUrl);
    }
}
