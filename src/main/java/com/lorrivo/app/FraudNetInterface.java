/*
 * Exposes a React Native module that collects a device-insight payload on request and returns it
 * to JavaScript through a callback, sending the exception message instead when collection fails.
 */
package com.lorrivo.app;

import com.deviceinsight.android.DeviceInsightCollector;
import com.deviceinsight.android.DeviceInsightException;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class FraudNetInterface extends ReactContextBaseJavaModule {

    public FraudNetInterface(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact string, so renaming it breaks callers.
        return "FraudNetInterface";
    }

    // Callback receives (error, payload): error is null on success, payload is null on failure.
    @ReactMethod
    public void getFraudNetPayload(Callback callback) {
        String payload = null;

        // A fresh collector is built on each call, so no collector state is shared between
        // requests.
        final DeviceInsightCollector DID = new DeviceInsightCollector(getReactApplicationContext());

        try {
            payload = DID.collect();
            DID.getVersion();
            callback.invoke(null, payload);
        } catch (DeviceInsightException dex) {
            // Only the exception's message reaches JavaScript.
            callback.invoke(dex.getMessage(), null);
        }
    }
}
