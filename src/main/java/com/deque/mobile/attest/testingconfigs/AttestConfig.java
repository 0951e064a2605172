package com.deque.mobile.attest.testingconfigs;

/**
 * Base type with no members. Subclasses carry settings for one test framework each.
 */
public class AttestConfig {}
