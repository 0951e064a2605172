package com.deque.axe.android;

import com.deque.axe.android.utils.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the rule engine's run result: configuration, scan context and rule results. */
public class AxeResult implements JsonSerializable {
    public final AxeConf axeConf;
    public final AxeContext axeContext;
    public final List<AxeRuleResult> axeRuleResults = new ArrayList<>();

    AxeResult(AxeConf axeConf, AxeContext axeContext) {
        this.axeConf = axeConf;
        this.axeContext = axeContext;
    }
}
