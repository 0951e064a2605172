package com.lorrivo.stubs.shadows;

import com.facebook.react.bridge.ReactBridge;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for React Native's native bridge loader under Robolectric: skips loading libreactnativejni.so,
 * which the static initializers of NativeMap/NativeArray call and a JVM cannot load.
 */
@Implements(value = ReactBridge.class, isInAndroidSdk = false)
public class ShadowReactBridge {
    @Implementation
    protected static void staticInit() {}
}
