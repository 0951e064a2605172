package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's submission action: a submitted review is kept at once. */
public enum Action { Submit }
