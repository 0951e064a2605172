package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe's error type (com.adobe.marketing.mobile.AdobeError). The stand-in services
 * never fail, so none is ever made; the app's callback only names the type.
 */
public class AdobeError {
}
