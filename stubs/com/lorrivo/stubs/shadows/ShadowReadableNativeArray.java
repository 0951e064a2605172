/*
 * Reads values and types from a Java list, where the real class reads native memory.
 */
package com.lorrivo.stubs.shadows;

import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableType;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for React Native's native ReadableNativeArray under Robolectric: its values kept in Java. */
@Implements(value = ReadableNativeArray.class, isInAndroidSdk = false)
public class ShadowReadableNativeArray {
    protected final ArrayList<Object> values = new ArrayList<>();

    @Implementation
    protected Object[] getLocalArray() {
        return values.toArray();
    }

    @Implementation
    protected ReadableType[] getLocalTypeArray() {
        ReadableType[] types = new ReadableType[values.size()];
        for (int i = 0; i < types.length; i++) types[i] = ShadowReadableNativeMap.typeOf(values.get(i));
        return types;
    }
}
