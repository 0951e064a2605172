package com.bazaarvoice.bvandroidsdk;

import java.util.Map;

/** Stand-in for the review service SDK's submission response: its form errors, none when the review is kept. */
public class ReviewSubmissionResponse {
    private final FormErrors formErrors;

    ReviewSubmissionResponse(Map<String, FieldError> fieldErrors) {
        formErrors = new FormErrors(fieldErrors);
    }

    public FormErrors getFormErrors() {
        return formErrors;
    }

    public static class FormErrors {
        private final Map<String, FieldError> fieldErrorMap;

        FormErrors(Map<String, FieldError> fieldErrorMap) {
            this.fieldErrorMap = fieldErrorMap;
        }

        /** Each missing field's error, by field name. */
        public Map<String, FieldError> getFieldErrorMap() {
            return fieldErrorMap;
        }
    }
}
