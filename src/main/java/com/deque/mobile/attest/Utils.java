/*
 * Static helpers: checking whether a service class is running, measuring the screen height taken
 * by on-screen buttons, turning a CharSequence into a String while keeping null, and converting
 * between pixels and dp with the display's horizontal dpi.
 */
package com.deque.mobile.attest;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Utils {

    /**
     * Compares the class name against every service the ActivityManager lists. On newer Android
     * versions getRunningServices reports only the caller's own services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the real display height minus the usable height already held in metrics, or 0 when
     * the real height is not larger. Example: usable 1920 and real 2040 give 120. The call
     * overwrites metrics with the real values, so callers must pass usable metrics in and must not
     * rely on them afterwards.
     */
    public static int getSoftButtonsHeight(WindowManager windowManager, DisplayMetrics metrics) {
        // Read before getRealMetrics overwrites the same object.
        int usableHeight = metrics.heightPixels;
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    public static String charSequenceToString(CharSequence charSequence) {
        if (charSequence == null) {
            return null;
        }
        return charSequence.toString();
    }

    /**
     * Divides by xdpi over DENSITY_DEFAULT (160) and rounds to the nearest int. Example: at an
     * xdpi of 320, 100 px gives 50 dp.
     */
    public static int pxToDp(DisplayMetrics metrics, int px) {
        return  Math.round(px / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Uses the same factor as pxToDp; because both round, a round trip can be off by one.
     */
    public static int dpToPx(DisplayMetrics metrics, int dp) {
        return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
