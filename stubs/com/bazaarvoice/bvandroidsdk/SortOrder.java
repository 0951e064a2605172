package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's sort order. */
public enum SortOrder { ASC, DESC }
