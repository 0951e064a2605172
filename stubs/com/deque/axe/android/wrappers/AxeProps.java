package com.deque.axe.android.wrappers;

import java.util.HashMap;

/** Stand-in for the rule engine's property bag: what a rule collects from one view. */
public class AxeProps extends HashMap<String, Object> {

    public <T> T get(String key, Class<T> type) {
        return type.cast(get(key));
    }
}
