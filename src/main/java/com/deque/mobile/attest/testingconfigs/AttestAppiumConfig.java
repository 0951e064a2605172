package com.deque.mobile.attest.testingconfigs;

/**
 * Adds nothing to AttestConfig; only the type marks the Appium setup.
 */
public class AttestAppiumConfig extends AttestConfig {}
