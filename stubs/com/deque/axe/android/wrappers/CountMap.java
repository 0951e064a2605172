package com.deque.axe.android.wrappers;

import java.util.HashMap;

/** Stand-in for the rule engine's counter: a count per key. */
public class CountMap<K> extends HashMap<K, Integer> {

    public void increment(K key) {
        increment(key, 1);
    }

    public void increment(K key, int by) {
        put(key, getOrDefault(key, 0) + by);
    }
}
