package com.deque.axe.android;

import com.deque.axe.android.utils.AxeTextUtils;

/**
 * Stand-in for the rule engine's scan metadata, taken from the scanned tree: the app identifier is
 * the root's package name, the screen title the first pane title met walking the tree depth-first
 * (null when no view has one).
 */
public class AxeMetaData {
    public final String appIdentifier;
    public final String screenTitle;

    AxeMetaData(AxeView root) {
        this.appIdentifier = root.packageName;
        this.screenTitle = firstPaneTitle(root);
    }

    private static String firstPaneTitle(AxeView view) {
        if (!AxeTextUtils.isNullOrEmpty(view.paneTitle)) {
            return view.paneTitle;
        }
        for (AxeView child : view.children) {
            final String title = firstPaneTitle(child);
            if (title != null) {
                return title;
            }
        }
        return null;
    }
}
