package com.bazaarvoice.bvandroidsdk.types;

/** Stand-in for the review service SDK's kinds of content that take feedback. */
public enum FeedbackContentType { REVIEW }
