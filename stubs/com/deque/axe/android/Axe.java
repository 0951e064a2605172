package com.deque.axe.android;

import com.deque.axe.android.wrappers.AxeProps;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the rule engine: makes each rule class of the configuration once, walks the view
 * tree from the context's root through the children, and for every view lets each rule collect its
 * props; where the rule is applicable it runs and its status is recorded.
 */
public class Axe {
    private final AxeConf axeConf;

    public Axe(AxeConf axeConf) {
        this.axeConf = axeConf;
    }

    public AxeResult run(AxeContext axeContext) {
        final List<AxeRuleViewHierarchy> rules = new ArrayList<>();
        for (Class<? extends AxeRuleViewHierarchy> ruleClass : axeConf.customRules) {
            try {
                rules.add(ruleClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot make rule " + ruleClass.getName(), e);
            }
        }
        final AxeResult result = new AxeResult(axeConf, axeContext);
        walk(axeContext.axeView, rules, result.axeRuleResults);
        return result;
    }

    private static void walk(AxeView view, List<AxeRuleViewHierarchy> rules, List<AxeRuleResult> results) {
        for (AxeRuleViewHierarchy rule : rules) {
            final AxeProps props = new AxeProps();
            rule.collectProps(view, props);
            if (rule.isApplicable(props)) {
                results.add(new AxeRuleResult(rule.ruleId, rule.runRule(props), rule.impact, props));
            }
        }
        for (AxeView child : view.children) {
            walk(child, rules, results);
        }
    }
}
