package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's error entry: one error the service answers a call with. */
public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
