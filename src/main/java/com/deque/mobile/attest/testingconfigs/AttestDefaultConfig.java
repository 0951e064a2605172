package com.deque.mobile.attest.testingconfigs;

/**
 * Adds nothing to AttestConfig; only the type marks the default setup.
 */
public class AttestDefaultConfig extends AttestConfig {}
