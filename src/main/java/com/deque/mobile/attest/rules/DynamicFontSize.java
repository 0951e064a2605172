/*
 * Rule that checks auto text sizing on text views. collectProps records whether the view is a
 * TextView and, from Android O on, whether it uses uniform auto-sizing plus its auto-size minimum
 * and maximum. isApplicable then selects only text views with uniform auto-sizing, and runRule
 * needs the maximum to be at least twice the minimum.
 */
package com.deque.mobile.attest.rules;

import android.os.Build;
import android.widget.TextView;

import com.deque.axe.android.constants.AxeImpact;
import com.deque.axe.android.wrappers.AxeProps;
import com.deque.mobile.attest.AttestRule;
import com.deque.mobile.attest.extensions.AttestView;

public class DynamicFontSize extends AttestRule {

    private static String PROP_MIN_TEXT_SIZE        = "MinTextSize";
    private static String PROP_MAX_TEXT_SIZE        = "MaxTextSize";
    private static String PROP_IS_TEXT_VIEW         = "IsTextView";
    private static String PROP_SUPPORTS_AUTO_SIZING = "SupportsAutoTextSize";

    public DynamicFontSize() {
        super(
                "WCAG 2.1",
                AxeImpact.SERIOUS,
                "Ensure Auto Text Sizing is configured properly to scale at least 200 percent."
        );
    }

    @Override
    public void collectProps(AttestView attestView, AxeProps axeProps) {
        boolean isTextView = attestView.view instanceof TextView;

        axeProps.put(PROP_IS_TEXT_VIEW, isTextView);

        if (isTextView) {
            TextView textView = (TextView) attestView.view;

            // Stays false below Android O, so isApplicable rejects the view even though no size
            // props were stored for it.
            boolean supportsAutoSizeTextType = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                supportsAutoSizeTextType = textView.getAutoSizeTextType() == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
                axeProps.put(PROP_MIN_TEXT_SIZE, textView.getAutoSizeMinTextSize());
                axeProps.put(PROP_MAX_TEXT_SIZE, textView.getAutoSizeMaxTextSize());
            }

            axeProps.put(PROP_SUPPORTS_AUTO_SIZING, supportsAutoSizeTextType);
        }
    }

    @Override
    public boolean isApplicable(AxeProps axeProps) {
        return axeProps.get(PROP_IS_TEXT_VIEW, Boolean.class)
                && axeProps.get(PROP_SUPPORTS_AUTO_SIZING, Boolean.class);
    }


    @Override
    public String runRule(AxeProps axeProps) {
        int minSize = axeProps.get(PROP_MIN_TEXT_SIZE, Integer.class);
        int maxSize = axeProps.get(PROP_MAX_TEXT_SIZE, Integer.class);
        // Integer division truncates: max 60 and min 30 give 2 and pass, while max 50 and min 30
        // give 1 and fail.
        return maxSize / minSize >= 2 ? "PASS" : "FAIL";
    }
}
