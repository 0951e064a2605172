package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's analytics event: a product page was viewed. */
public class BVPageViewEvent extends BVPixel.Event {
    public BVPageViewEvent(String productId, BVEventValues.BVProductType productType, String productUrl) {
        super("PageView", productId, productType, productUrl);
    }
}
