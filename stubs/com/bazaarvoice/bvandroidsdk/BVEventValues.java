package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's analytics event values that the app sends. */
public class BVEventValues {
    public enum BVProductType { CONVERSATIONS_REVIEWS }

    public enum BVImpressionContentType { REVIEW }

    public enum BVFeatureUsedEventType { FEEDBACK, INAPPROPRIATE, WRITE_REVIEW }
}
