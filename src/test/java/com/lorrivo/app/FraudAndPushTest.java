/*
 * Checks under Robolectric that the fraud module's payload describes the device and app. It also
 * checks that a delivered Marketing Cloud push posts a notification whose tap intent opens
 * MainActivity with the message in its extras. tap sets the app's process importance, delivers one
 * message, and pulls the saved intent from the notification's content intent. It checks the fields
 * common to both cases and returns the extras for the case-specific checks.
 */
package com.lorrivo.app;

import static com.lorrivo.app.LorrivoPackageTest.module;
import static com.lorrivo.app.LorrivoPackageTest.reactContext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.notifications.PushNotifications;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FraudAndPushTest {

    @Test
    public void fraudNetPayloadCallsBackWithTheDeviceData() throws Exception {
        // Two slots for the callback's error and result; the copy expects the callback to pass at
        // least two values and to run before the method returns.
        final Object[] args = new Object[2];
        module(FraudNetInterface.class, reactContext()).getFraudNetPayload(new Callback() {
            @Override
            public void invoke(Object... values) {
                System.arraycopy(values, 0, args, 0, 2);
            }
        });
        assertNull(args[0]);
        // The payload must contain the device model and the app's package name.
        assertTrue((String) args[1], ((String) args[1]).contains(Build.MODEL));
        assertTrue((String) args[1], ((String) args[1]).contains("com.lorrivo.app"));
    }

    private static Bundle tap(String data, int importance) {
        Application app = RuntimeEnvironment.getApplication();
        // The app's process is reported with the given importance, which decides the foreground
        // flag checked later.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
            app.getPackageName(), 1, new String[] {app.getPackageName()});
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
            .setProcesses(Collections.singletonList(process));
        Map<String, String> payload = new HashMap<>();
        payload.put("k", "v");
        payload.put("data", data);
        // The data entry is passed as a plain string, whether or not it holds valid JSON.
        NotificationMessage message = new NotificationMessage("m1", "Sale", "Half off", "chime", payload);

        PushNotifications.deliver(app, message);
        // The notification is looked up with the message id as its tag and id 0.
        PendingIntent pending = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
            .getNotification("m1", 0).contentIntent;
        Intent intent = shadowOf(pending).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // SINGLE_TOP reuses MainActivity when it is already at the top of the task instead of
        // stacking a new one.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        Bundle extras = intent.getBundleExtra("notification");
        assertEquals("m1", extras.getString("id"));
        assertEquals("Sale", extras.getString("title"));
        assertEquals("Half off", extras.getString("message"));
        assertEquals("chime", extras.getString("sound"));
        assertEquals("v", extras.getBundle("data").getString("k"));
        assertEquals(data, extras.getBundle("data").getString("data"));
        assertTrue(extras.getBoolean("userInteraction"));
        return extras;
    }

    @Test
    public void pushTapOpensTheLauncherActivityWithTheNotificationExtras() {
        Bundle extras = tap("{\"color\": \"#ff0000\"}",
            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Valid JSON in data adds its keys, here color, to the extras beside the data bundle, and
        // a foreground process sets foreground.
        assertEquals("#ff0000", extras.getString("color"));
        assertTrue(extras.getBoolean("foreground"));

        extras = tap("not json", ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // Text that is not JSON adds no keys, and a background process leaves foreground false.
        assertFalse(extras.containsKey("color"));
        assertFalse(extras.getBoolean("foreground"));
    }
}
