package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's review sorts and filters. */
public class ReviewOptions {
    public enum Sort { SubmissionTime, Rating, Helpfulness, IsFeatured }

    public enum Filter { Rating }
}
