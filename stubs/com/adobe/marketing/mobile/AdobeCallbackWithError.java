package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe's callback type (com.adobe.marketing.mobile.AdobeCallbackWithError): gets a
 * result, or an error.
 */
public interface AdobeCallbackWithError<T> {

  void call(T value);

  void fail(AdobeError error);
}
