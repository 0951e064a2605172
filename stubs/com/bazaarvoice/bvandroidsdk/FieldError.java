package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's form error: what a submission lacks in one field. */
public class FieldError {
    private final String message;

    FieldError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
