package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's review badge; the replacement service awards none. */
public class Badge {
}
