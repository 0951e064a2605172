/*
 * Builds the axe device description for the display a view is on. It supplies the density, height
 * and width in pixels from the view's display metrics, a name made of the manufacturer and model,
 * and an OS string of the form "Android <release> API Level <sdk>".
 */
package com.deque.mobile.attest.extensions;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.deque.axe.android.AxeDevice;

public class AttestDevice extends AxeDevice {

    private static DisplayMetrics getDisplayMetrics(View forView) {
        return forView.getResources().getDisplayMetrics();
    }

    private static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    private AttestDevice(DisplayMetrics displayMetrics, String deviceName, String deviceOS) {
        super(displayMetrics.density, deviceName, deviceOS, displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    public AttestDevice(View forView) {
        this(getDisplayMetrics(forView), getDeviceName(), "Android " + Build.VERSION.RELEASE + " API Level " + Build.VERSION.SDK_INT);
    }
}
