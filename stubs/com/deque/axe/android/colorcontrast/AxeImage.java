package com.deque.axe.android.colorcontrast;

/** Stand-in for the rule engine's screenshot type: an image that gives itself as a base64 PNG. */
public interface AxeImage {
    String toBase64Png();
}
