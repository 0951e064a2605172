package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's analytics event: reviews came into view. */
public class BVInViewEvent extends BVPixel.Event {
    public BVInViewEvent(String productId, String interaction, BVEventValues.BVProductType productType, String productUrl) {
        super("InView", productId, interaction, productType, productUrl);
    }
}
