package com.deque.mobile.attest.testingconfigs;

/**
 * Holds one flag, fixed at construction, saying whether view ID resource names are ignored.
 */
public class AttestReactNativeConfig extends AttestConfig {
    private boolean ignoreViewIdResourceName;

    public AttestReactNativeConfig(boolean ignoreViewIdResourceName) {
        this.ignoreViewIdResourceName = ignoreViewIdResourceName;
    }

    public boolean isViewIdResourceNameIgnored() {
        return this.ignoreViewIdResourceName;
    }
}
