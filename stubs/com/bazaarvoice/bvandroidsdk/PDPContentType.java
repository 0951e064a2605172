package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's product-page content kinds whose statistics a request includes. */
public enum PDPContentType { Reviews }
