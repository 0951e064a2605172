// Stand-in for the device data collector SDK's exception (com.deviceinsight.android), which is not
// served by any public repository. Thrown by DeviceInsightCollector.collect().
package com.deviceinsight.android;

public class DeviceInsightException extends Exception {

    public DeviceInsightException(String message) {
        super(message);
    }
}
