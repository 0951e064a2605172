package com.deque.axe.android;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the rule engine's configuration: the rule classes a run makes and runs. The set is
 * transient, so the configuration travels as an empty JSON object and Gson never meets a Class.
 */
public class AxeConf {
    public final transient Set<Class<? extends AxeRuleViewHierarchy>> customRules = new HashSet<>();
}
