/*
 * Builds the PendingIntent that the Salesforce Marketing Cloud SDK uses when a push notification
 * is tapped, so that the tap reopens the app's launcher activity. getNotificationPendingIntent
 * copies the message's id, title, alert and sound into a bundle. It fills any gaps from the JSON
 * in the payload's "data" entry and nests every raw payload entry under "data". It also records
 * whether the app process is in the foreground. The bundle travels as the intent's "notification"
 * extra, logged under the RNPushNotification tag.
 */
package com.lorrivo.app;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SFMCIntentProvider implements NotificationManager.NotificationLaunchIntentProvider {
  Context context;

  public SFMCIntentProvider(Context context) {
    this.context = context;
  }

  @Override
  public PendingIntent getNotificationPendingIntent(
    @NonNull Context context,
    @NonNull NotificationMessage notificationMessage
  ) {

    Bundle extras = new Bundle();
    extras.putString("id", notificationMessage.id());
    extras.putString("title", notificationMessage.title());
    extras.putString("message", notificationMessage.alert());
    extras.putString("sound", notificationMessage.soundName());
    Map<String, String> payload = notificationMessage.payload();
    // getPushData returns null when "data" is absent or isn't valid JSON, and in that case none of
    // the fallbacks below run.
    JSONObject pushData = getPushData(payload.get("data"));
    if (pushData != null) {
      // Fallbacks fill only fields the message left null, so a value that came from the message
      // itself is never overwritten.
      if (extras.getString("message") == null) {
        extras.putString("message", pushData.optString("alert", null));
      }
      if (extras.getString("title") == null) {
        extras.putString("title", pushData.optString("title", null));
      }
      if (extras.getString("sound") == null) {
        extras.putString("soundName", pushData.optString("sound", null));
      }
      if (!extras.containsKey("color")) {
        extras.putString("color", pushData.optString("color", null));
      }
    }
    // SFMC pushes additional info, such as custom keys. This will add them in to the extras for react to use
    Bundle data = new Bundle();
    // Every payload entry is copied as a string, including the raw "data" JSON text.
    for (Map.Entry<String, String> entry : payload.entrySet()) {
      data.putString(entry.getKey(), entry.getValue());
    }
    extras.putParcelable("data", data);
    // This is evaluated when the intent is built, not when the activity later receives it.
    extras.putBoolean("foreground", isApplicationInForeground());
    extras.putBoolean("userInteraction", true);
    Class intentClass = getMainActivityClass(context);
    if (intentClass == null) {
      Log.e("RNPushNotification", "No activity class found for the notification");
      return null;
    }
    Intent notificationIntent = new Intent(context, intentClass);
    // With SINGLE_TOP, an activity already at the top of its task gets this intent through
    // onNewIntent instead of a new instance being started.
    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    extras.putBoolean("userInteraction", true);
    notificationIntent.putExtra("notification", extras);
    Log.v("RNPushNotification", "SFMC Intent Provider intent bundle: " + extras);
    // The message's hashCode is the request code, so different messages get separate
    // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras of one that already exists with the
    // same code, and FLAG_IMMUTABLE stops the receiver from changing the intent.
    return PendingIntent.getActivity(
      context,
      notificationMessage.hashCode(),
      notificationIntent,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );
  }

  /**
   * Resolves this package's launcher activity through the package manager and loads its class by
   * name. It returns null when that class can't be loaded, which makes the caller return no
   * intent.
   */
  public Class getMainActivityClass(Context context) {
    String packageName = context.getPackageName();
    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    String className = launchIntent.getComponent().getClassName();
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Any parse failure, including null input, is swallowed and turned into null.
   */
  private JSONObject getPushData(String dataString) {
    try {
      return new JSONObject(dataString);
    } catch (Exception e) {}
    return null;
  }

  /**
   * True when some running process named after this package has foreground importance and a
   * non-empty package list. A null process list counts as background.
   */
  private boolean isApplicationInForeground() {
    boolean isActivityFound = false;
    ActivityManager activityManager = (ActivityManager) context
      .getApplicationContext()
      .getSystemService(Context.ACTIVITY_SERVICE);

    List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

    if (runningProcesses != null) {
      for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
        if (
          processInfo.processName.equals(context.getApplicationContext().getPackageName()) &&
          processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
          processInfo.pkgList.length > 0
        ) {
          isActivityFound = true;
          break;
        }
      }
    }

    return isActivityFound;
  }
}
