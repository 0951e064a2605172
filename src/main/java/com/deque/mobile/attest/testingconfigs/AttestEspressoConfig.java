package com.deque.mobile.attest.testingconfigs;

import androidx.test.espresso.IdlingRegistry;

/**
 * Holds the IdlingRegistry given at construction. It may be null if null was passed in.
 */
public class AttestEspressoConfig extends AttestConfig {
    private IdlingRegistry idlingRegistry;

    public AttestEspressoConfig(IdlingRegistry idlingRegistry) {
        this.idlingRegistry = idlingRegistry;
    }

    public IdlingRegistry getIdlingRegistry() {
        return this.idlingRegistry;
    }
}
