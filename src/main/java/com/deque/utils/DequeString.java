package com.deque.utils;

public class DequeString {
    final String string;

    public static DequeString get(String string) {
        return new DequeString(string);
    }

    public DequeString(String string) {
        this.string = string;
    }

    public boolean isNullOrEmpty() {
        // A string of only whitespace counts as empty, just like null or "".
        return string == null || string.trim().isEmpty();
    }
}
