package com.deque.axe.android;

import com.deque.axe.android.utils.AxeTextUtils;
import com.deque.axe.android.wrappers.AxeRect;

import java.util.List;

/**
 * Stand-in for the rule engine's view node: a snapshot of one view taken from a Builder when the
 * node is made, with its children (and the node that labels it) made the same way. The rules read
 * these fields, and the tree travels as JSON in the scan result.
 */
public class AxeView {

    /** What a platform view reports about itself; AxeView copies each answer once. */
    public interface Builder {
        AxeRect boundsInScreen();
        AxeView build();
        String className();
        String contentDescription();
        boolean isAccessibilityFocusable();
        boolean isClickable();
        boolean isEnabled();
        String hintText();
        String value();
        boolean isImportantForAccessibility();
        AxeView labeledBy();
        String packageName();
        String paneTitle();
        String text();
        String viewIdResourceName();
        List<AxeView> children();
    }

    public final AxeRect boundsInScreen;
    public final String className;
    public final String contentDescription;
    public final boolean isAccessibilityFocusable;
    public final boolean isClickable;
    public final boolean isEnabled;
    public final String hintText;
    public final String value;
    public final boolean isImportantForAccessibility;
    public final AxeView labeledBy;
    public final String packageName;
    public final String paneTitle;
    public final String text;
    public final String viewIdResourceName;
    public final List<AxeView> children;

    public AxeView(Builder builder) {
        this.boundsInScreen = builder.boundsInScreen();
        this.className = builder.className();
        this.contentDescription = builder.contentDescription();
        this.isAccessibilityFocusable = builder.isAccessibilityFocusable();
        this.isClickable = builder.isClickable();
        this.isEnabled = builder.isEnabled();
        this.hintText = builder.hintText();
        this.value = builder.value();
        this.isImportantForAccessibility = builder.isImportantForAccessibility();
        this.labeledBy = builder.labeledBy();
        this.packageName = builder.packageName();
        this.paneTitle = builder.paneTitle();
        this.text = builder.text();
        this.viewIdResourceName = builder.viewIdResourceName();
        this.children = builder.children();
    }

    /** What a screen reader says for this node: its content description, else its text. */
    public String speakableText() {
        return AxeTextUtils.isNullOrEmpty(contentDescription) ? text : contentDescription;
    }

    public AxeView getTreeNode() {
        return this;
    }
}
