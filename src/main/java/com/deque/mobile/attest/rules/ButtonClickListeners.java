/*
 * Rule that checks button-like views for a way to be activated: collectProps copies the class name
 * and the listener and clickable flags into the props, isApplicable filters on the class name, and
 * runRule reads the two flags back.
 */
package com.deque.mobile.attest.rules;

import com.deque.axe.android.constants.AxeImpact;
import com.deque.axe.android.wrappers.AxeProps;
import com.deque.mobile.attest.AttestRule;
import com.deque.mobile.attest.extensions.AttestView;

public class ButtonClickListeners extends AttestRule {

    private static String PROP_HAS_CLICK_LISTENER = "hasOnClickListeners";


    public ButtonClickListeners() {
        super(
                "Best Practice",
                AxeImpact.CRITICAL,
                "Buttons must have an onClickListener."
        );
    }

    @Override
    public void collectProps(AttestView attestView, AxeProps axeProps) {
        axeProps.put("className", attestView.className);
        axeProps.put(PROP_HAS_CLICK_LISTENER, attestView.hasOnClickListeners);
        axeProps.put("isActive", attestView.isClickable);
        axeProps.put("contentDescription", attestView.contentDescription);
    }

    @Override
    public boolean isApplicable(AxeProps axeProps) {
        // A substring match, so class names such as ImageButton or RadioButton also qualify.
        return axeProps.get("className", String.class).contains("Button");
    }

    @Override
    public String runRule(AxeProps axeProps) {
        // Either flag passes; only a button that has no listeners and is also not clickable fails.
        if (axeProps.get(PROP_HAS_CLICK_LISTENER, Boolean.class) || axeProps.get("isActive", Boolean.class)) {
            return "PASS";
        }

        return "FAIL";
    }
}
