package com.deque.mobile.attest.extensions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import com.deque.axe.android.colorcontrast.AxeImage;

import java.io.ByteArrayOutputStream;

/**
 * The screenshot of a scan: the view drawn into a bitmap when this is made. A view not laid out yet
 * is drawn into 1x1.
 */
public class AttestBitmap implements AxeImage {

    /**
     * Transient: Gson looks over the fields of the value's own class before it takes the AxeImage
     * serializer, and cannot open Bitmap's.
     */
    private final transient Bitmap bitmap;

    public AttestBitmap(View view) {
        this.bitmap = Bitmap.createBitmap(
                Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    @Override
    public String toBase64Png() {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
