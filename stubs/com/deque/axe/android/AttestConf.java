package com.deque.axe.android;

import java.util.Set;

/**
 * Stand-in for the rule engine's result filtering and rule lookup. Impacts come from the table that
 * every rule fills when it is made (see AxeRuleViewHierarchy), so a rule is known once this process
 * has made it, as a scan does for each rule it runs; an unknown id gives null.
 */
public class AttestConf {

    public interface Filterable<T> {
        T ignoredResults(Set<String> ignoredResults);
    }

    public static Integer getImpactForRule(AxeConf axeConf, String ruleId) {
        return AxeRuleViewHierarchy.IMPACTS.get(ruleId);
    }
}
