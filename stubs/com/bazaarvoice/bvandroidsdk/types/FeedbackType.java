package com.bazaarvoice.bvandroidsdk.types;

/** Stand-in for the review service SDK's feedback kinds: a helpfulness vote or an inappropriate report. */
public enum FeedbackType { HELPFULNESS, INAPPROPRIATE }
