package com.deque.axe.android;

import com.deque.axe.android.wrappers.AxeProps;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the rule engine's base class of rules over the view tree. A rule's id is its class's
 * simple name ("ScreenTitle"); the first constructor argument is the standard it checks. Making a
 * rule records its id and impact in a process-wide table, which AttestConf.getImpactForRule reads.
 */
public abstract class AxeRuleViewHierarchy {

    static final Map<String, Integer> IMPACTS = new ConcurrentHashMap<>();

    public final String ruleId;
    public final String standard;
    public final int impact;
    public final String summary;

    protected AxeRuleViewHierarchy(String standard, int impact, String summary) {
        this.ruleId = getClass().getSimpleName();
        this.standard = standard;
        this.impact = impact;
        this.summary = summary;
        IMPACTS.put(ruleId, impact);
    }

    public abstract void collectProps(AxeView view, AxeProps props);

    public abstract boolean isApplicable(AxeProps props);

    /** Gives the status: "PASS", "FAIL" or "INCOMPLETE". */
    public abstract String runRule(AxeProps props);
}
