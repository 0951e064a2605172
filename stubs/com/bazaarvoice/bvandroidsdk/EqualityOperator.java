package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's filter operator: EQ keeps what equals one of the values. */
public enum EqualityOperator { EQ }
