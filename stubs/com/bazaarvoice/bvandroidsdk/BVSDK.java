package com.bazaarvoice.bvandroidsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the review service SDK's entry point. It holds the replacement service's data in memory
 * for the process, so reviews outlive each client built on it.
 */
public class BVSDK {
    private static final BVSDK INSTANCE = new BVSDK();

    /** Each product's reviews, in submission order. */
    final Map<String, List<Review>> reviews = new HashMap<>();
    /** The inappropriate-content reports received. */
    final List<FeedbackSubmissionRequest> reports = new ArrayList<>();
    int lastId;
    long lastTime;

    public static BVSDK getInstance() {
        return INSTANCE;
    }
}
