package com.adobe.marketing.mobile;

import java.util.UUID;

/**
 * Stand-in for Adobe's visitor identity service (com.adobe.marketing.mobile.Identity): no server
 * is asked; the visitor id is made once, at random, and kept for the process.
 */
public class Identity {

  private static final String EXPERIENCE_CLOUD_ID = UUID.randomUUID().toString();

  public static void getExperienceCloudId(AdobeCallbackWithError<String> callback) {
    callback.call(EXPERIENCE_CLOUD_ID);
  }
}
