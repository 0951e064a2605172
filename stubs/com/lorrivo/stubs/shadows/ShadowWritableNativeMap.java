package com.lorrivo.stubs.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import java.util.Iterator;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for React Native's native WritableNativeMap under Robolectric (Arguments.createMap). */
@Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
    /**
     * Returns null where the real native method allocates the backing C++ object; puts and merges
     * write only the inherited LinkedHashMap.
     */
    @Implementation protected static HybridData initHybrid() { return null; }
    @Implementation protected void putBoolean(String key, boolean value) { values.put(key, value); }
    @Implementation protected void putDouble(String key, double value) { values.put(key, value); }
    @Implementation protected void putInt(String key, int value) { values.put(key, (double) value); }
    @Implementation protected void putNull(String key) { values.put(key, null); }
    @Implementation protected void putString(String key, String value) { values.put(key, value); }
    @Implementation protected void putNativeMap(String key, WritableNativeMap value) { values.put(key, value); }
    @Implementation protected void putNativeArray(String key, WritableNativeArray value) { values.put(key, value); }

    @Implementation
    protected void mergeNativeMap(ReadableNativeMap source) {
        Iterator<Map.Entry<String, Object>> it = source.getEntryIterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> e = it.next();
            values.put(e.getKey(), e.getValue());
        }
    }
}
