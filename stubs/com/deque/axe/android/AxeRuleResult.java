package com.deque.axe.android;

import com.deque.axe.android.wrappers.AxeProps;

/** Stand-in for the rule engine's outcome of one rule on one view. */
public class AxeRuleResult {
    public final String ruleId;
    public final String status;
    public final int impact;
    public final AxeProps props;

    AxeRuleResult(String ruleId, String status, int impact, AxeProps props) {
        this.ruleId = ruleId;
        this.status = status;
        this.impact = impact;
        this.props = props;
    }
}
