package com.deque.axe.android.utils;

/** Stand-in for the rule engine's text helper. */
public class AxeTextUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
