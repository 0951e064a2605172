package com.bazaarvoice.bvandroidsdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for the review service SDK's failed call: the errors the service answered with. */
public class ConversationsSubmissionException extends Exception {
    private final List<Error> errors;

    ConversationsSubmissionException(String message) {
        super(message);
        errors = Collections.singletonList(new Error(message));
    }

    public List<Error> getErrors() {
        return errors;
    }

    /** Form errors come back in a submission's response here, never in this exception. */
    public List<FieldError> getFieldErrors() {
        return Collections.emptyList();
    }
}
