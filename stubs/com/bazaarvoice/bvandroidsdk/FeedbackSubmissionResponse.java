package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's answer to accepted feedback; it carries nothing. */
public class FeedbackSubmissionResponse {
}
