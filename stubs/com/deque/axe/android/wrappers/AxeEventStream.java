package com.deque.axe.android.wrappers;

/**
 * Stand-in for the rule engine's stream of accessibility events. The library only creates an empty
 * one for each scan, and it travels as an empty JSON object.
 */
public class AxeEventStream {
}
