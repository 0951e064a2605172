package com.bazaarvoice.bvandroidsdk;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for the review service SDK's analytics pixel: each event is logged instead of sent. */
public class BVPixel {
    private static final BVPixel INSTANCE = new BVPixel();

    public static BVPixel getInstance() {
        return INSTANCE;
    }

    public void track(Event event) {
        Log.i("BVPixel", event.toString());
    }

    /** An analytics event: its name and values, as they are logged. */
    public static class Event {
        private final String text;

        Event(String name, Object... values) {
            text = name + " " + Arrays.toString(values);
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
