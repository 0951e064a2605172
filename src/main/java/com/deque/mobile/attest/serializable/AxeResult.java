/*
 * Serializable result of one scan, holding configuration, context and per-rule results, with
 * ignoredResults dropping results for ignored rule ids.
 */
package com.deque.mobile.attest.serializable;

import com.deque.axe.android.AttestConf;
import com.deque.axe.android.AxeConf;
import com.deque.axe.android.AxeRuleResult;
import com.deque.axe.android.utils.JsonSerializable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressFBWarnings(
        value = { "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" },
        justification = "This is a bullshit object that isn't used for anything but serialization."
)
public class AxeResult implements JsonSerializable, AttestConf.Filterable<AxeResult> {
    public AxeConf axeConf;
    public AxeContext axeContext;
    public List<AxeRuleResult> axeRuleResults;

    // Starts with empty objects so a freshly built result has no null fields.
    public AxeResult() {
        axeConf = new AxeConf();
        axeContext = new AxeContext();
        axeRuleResults = new ArrayList<>();
    }

    @Override
    public AxeResult ignoredResults(Set<String> ignoredResults) {

        // Removes in place every rule result whose id is in the set and returns this instance, so
        // calls can chain.
        this.axeRuleResults.removeIf(ruleResult -> {
            return ignoredResults.contains(ruleResult.ruleId);
        });

        return this;
    }
}
