package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's analytics event: content was shown. */
public class BVImpressionEvent extends BVPixel.Event {
    public BVImpressionEvent(String productId, String productName, BVEventValues.BVProductType productType,
                             BVEventValues.BVImpressionContentType contentType, String contentId, String productUrl) {
        super("Impression", productId, productName, productType, contentType, contentId, productUrl);
    }
}
