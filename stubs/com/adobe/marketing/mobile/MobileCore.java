package com.adobe.marketing.mobile;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Adobe's mobile analytics core (com.adobe.marketing.mobile.MobileCore): it sends
 * nothing anywhere. Each hit is logged under the tag "MobileCore" as one JSON object with its kind
 * ("trackState" or "trackAction"), its name and its data, so that a run can read what was tracked.
 */
public class MobileCore {

  public static void trackState(String state, Map<String, String> contextData) {
    log("trackState", state, contextData);
  }

  public static void trackAction(String action, Map<String, String> contextData) {
    log("trackAction", action, contextData);
  }

  private static void log(String hit, String name, Map<String, String> contextData) {
    Map<String, Object> entry = new HashMap<>();
    entry.put("hit", hit);
    entry.put("name", name);
    entry.put("data", contextData);
    Log.i("MobileCore", new JSONObject(entry).toString());
  }
}
