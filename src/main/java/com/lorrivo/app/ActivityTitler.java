/*
 * Sets the title of whichever Android activity is currently in front, on request from React Native
 * JavaScript, by posting the change onto the UI thread.
 */
package com.lorrivo.app;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

public class ActivityTitler extends ReactContextBaseJavaModule {
    public ActivityTitler(ReactApplicationContext context) { super(context); }

    @Override
    public String getName() {
        return "ActivityTitler";
    }

    @ReactMethod
    public void setTitle(String title) {
        // The activity is looked up inside the posted task, so a title sent while no activity is
        // attached is simply dropped.
        UiThreadUtil.runOnUiThread(() -> {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                currentActivity.setTitle(title);
            }
        });
    }
}
