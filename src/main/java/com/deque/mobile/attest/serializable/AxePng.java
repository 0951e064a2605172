package com.deque.mobile.attest.serializable;

import com.deque.axe.android.colorcontrast.AxeImage;

/**
 * A screenshot read back from JSON, kept as the base64 PNG it came as.
 */
public class AxePng implements AxeImage {

    private final String base64Png;

    public AxePng(String base64Png) {
        this.base64Png = base64Png;
    }

    @Override
    public String toBase64Png() {
        return base64Png;
    }
}
