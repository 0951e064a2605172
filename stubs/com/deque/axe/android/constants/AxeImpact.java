package com.deque.axe.android.constants;

/** Stand-in for the rule engine's impact levels (higher is worse); only those the library uses. */
public class AxeImpact {
    public static final int MODERATE = 2;
    public static final int SERIOUS = 3;
    public static final int CRITICAL = 4;
}
