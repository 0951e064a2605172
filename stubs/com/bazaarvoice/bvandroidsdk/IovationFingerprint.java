package com.bazaarvoice.bvandroidsdk;

import java.util.UUID;

/**
 * Stand-in for the review service SDK's device fingerprint provider: no device fingerprint service is
 * rebuilt, so the fingerprint is one random value per process.
 */
public class IovationFingerprint {
    private static final String FINGERPRINT = UUID.randomUUID().toString();

    public IovationFingerprint(BVSDK sdk) {
    }

    public String getFingerprint() {
        return FINGERPRINT;
    }
}
