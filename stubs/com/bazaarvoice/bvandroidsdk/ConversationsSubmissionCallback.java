package com.bazaarvoice.bvandroidsdk;

/** Stand-in for the review service SDK's callback of a call loaded with loadAsync. */
public interface ConversationsSubmissionCallback<T> {
    void onSuccess(T result);

    void onFailure(ConversationsSubmissionException exception);
}
