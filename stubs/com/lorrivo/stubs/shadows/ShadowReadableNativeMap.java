/*
 * Serves values and types from a Java LinkedHashMap filled by the writable shadow, where the real
 * class imports them from native memory.
 */
package com.lorrivo.stubs.shadows;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native ReadableNativeMap under Robolectric: Java-side storage replacing the
 * C++ folly::dynamic behind it. Numbers are stored as Double, like RN does.
 */
@Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
public class ShadowReadableNativeMap {
    protected final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    @Implementation
    protected HashMap<String, Object> getLocalMap() {
        return values;
    }

    @Implementation
    protected HashMap<String, ReadableType> getLocalTypeMap() {
        HashMap<String, ReadableType> types = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            types.put(e.getKey(), typeOf(e.getValue()));
        }
        return types;
    }

    static ReadableType typeOf(Object v) {
        if (v == null) return ReadableType.Null;
        if (v instanceof Boolean) return ReadableType.Boolean;
        if (v instanceof Number) return ReadableType.Number;
        if (v instanceof String) return ReadableType.String;
        if (v instanceof ReadableMap) return ReadableType.Map;
        if (v instanceof ReadableArray) return ReadableType.Array;
        throw new IllegalArgumentException("unsupported value " + v.getClass());
    }
}
