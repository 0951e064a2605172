// Stand-in for the device data collector SDK (com.deviceinsight.android), which is not served by any
// public repository. collect() reads the device model, OS version, app package, screen size, locale
// and time zone from the context and android.os.Build into one JSON payload string. It throws
// DeviceInsightException when there is no context, or the context gives no package name or no
// resources to read the screen from.
package com.deviceinsight.android;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInsightCollector {

    private static final String VERSION = "1.0";

    private final Context context;

    public DeviceInsightCollector(Context context) {
        this.context = context;
    }

    public String collect() throws DeviceInsightException {
        if (context == null || context.getPackageName() == null || context.getResources() == null) {
            throw new DeviceInsightException("No package or screen to read from the context");
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            return new JSONObject()
                .put("version", VERSION)
                .put("model", Build.MODEL)
                .put("osVersion", Build.VERSION.RELEASE)
                .put("package", context.getPackageName())
                .put("screen", metrics.widthPixels + "x" + metrics.heightPixels)
                .put("locale", Locale.getDefault().toString())
                .put("timeZone", TimeZone.getDefault().getID())
                .toString();
        } catch (JSONException e) {
            throw new DeviceInsightException(e.getMessage());
        }
    }

    public String getVersion() {
        return VERSION;
    }
}
