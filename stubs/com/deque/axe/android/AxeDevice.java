package com.deque.axe.android;

/** Stand-in for the rule engine's description of the scanned device. */
public class AxeDevice {
    public final float dpi;
    public final String name;
    public final String osVersion;
    public final int screenHeight;
    public final int screenWidth;

    public AxeDevice(float dpi, String name, String osVersion, int screenHeight, int screenWidth) {
        this.dpi = dpi;
        this.name = name;
        this.osVersion = osVersion;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
    }
}
