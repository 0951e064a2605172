package com.bazaarvoice.bvandroidsdk.types;

/** Stand-in for the review service SDK's helpfulness votes. */
public enum FeedbackVoteType { POSITIVE, NEGATIVE }
