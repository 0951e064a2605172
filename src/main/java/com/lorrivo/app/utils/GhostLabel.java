package com.lorrivo.app.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A view that draws nothing and takes no room. It carries a label for accessibility (its content
 * description) beside the view that the label names, so that view's node can be labelled by it.
 */
public class GhostLabel extends View {

    public GhostLabel(Context context) {
        super(context);
    }

    /**
     * Adds this label, at zero size, to the host's parent. Nothing happens while the host has no
     * parent yet or once the label has a parent, so repeated attempts insert it only once.
     */
    public void attemptInsert(View host) {
        ViewParent hostParent = host.getParent();
        if (getParent() == null && hostParent instanceof ViewGroup) {
            ((ViewGroup) hostParent).addView(this, 0, 0);
        }
    }
}
