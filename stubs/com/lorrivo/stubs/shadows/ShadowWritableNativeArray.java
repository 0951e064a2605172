package com.lorrivo.stubs.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for React Native's native WritableNativeArray under Robolectric (Arguments.createArray). */
@Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
    /**
     * Returns null where the real native method allocates the backing C++ object; pushes only
     * append to the inherited list.
     */
    @Implementation protected static HybridData initHybrid() { return null; }
    @Implementation protected void pushNull() { values.add(null); }
    @Implementation protected void pushBoolean(boolean value) { values.add(value); }
    @Implementation protected void pushDouble(double value) { values.add(value); }
    @Implementation protected void pushInt(int value) { values.add((double) value); }
    @Implementation protected void pushString(String value) { values.add(value); }
    @Implementation protected void pushNativeArray(WritableNativeArray array) { values.add(array); }
    @Implementation protected void pushNativeMap(WritableNativeMap map) { values.add(map); }
}
