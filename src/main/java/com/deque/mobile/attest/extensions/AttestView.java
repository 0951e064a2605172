/*
 * AxeView node backed by a live Android View. Each constructor hands the superclass a builder over
 * the view, keeps the view, and records whether it has click listeners. The static block registers
 * the type adapter factory on the shared JsonSerializable builder when the class is first loaded.
 * Gson instances built from that builder afterwards then serialize nodes by their runtime class.
 */
package com.deque.mobile.attest.extensions;

import android.view.View;
import android.widget.EditText;

import com.deque.axe.android.AxeView;
import com.deque.axe.android.utils.JsonSerializable;
import com.deque.mobile.attest.AttestViewBuilder;

public class AttestView extends AxeView {

    static {
        JsonSerializable.DEFAULT_BUILDER.registerTypeAdapterFactory(new AttestTypeAdapterFactory());
    }

    /**
     * transient keeps the live View out of Gson output, while hasOnClickListeners is written.
     */
    public final transient View view;
    public final boolean hasOnClickListeners;

    public AttestView(View initWithView) {
        super(AttestViewBuilder.wrap(initWithView));
        this.view = initWithView;
        this.hasOnClickListeners = initWithView.hasOnClickListeners();
    }

    /**
     * Uses the label builder from wrapLabeledBy, so this node reports no children and no label of
     * its own.
     */
    public AttestView(View initWithView, boolean isLabelFor) {
        super(AttestViewBuilder.wrapLabeledBy(initWithView));
        this.view = initWithView;
        this.hasOnClickListeners = initWithView.hasOnClickListeners();
    }

    /**
     * Uses the superclass text when it is non-empty, and otherwise falls back to an EditText's
     * hint. It returns an empty string, never null, when neither exists.
     */
    @Override
    public String speakableText() {
        String ofSuper = super.speakableText();
        StringBuilder builder = ofSuper == null ? new StringBuilder() : new StringBuilder(ofSuper);
        if (builder.length() > 0) {
            return builder.toString();
        }
        if (this.view instanceof EditText && ((EditText)this.view).getHint() != null) {
            builder.append(((EditText)this.view).getHint());
        }
        return builder.toString();
    }

    /**
     * Returns itself typed as AttestView, so callers can reach the wrapped View.
     */
    @Override
    public AttestView getTreeNode() {
        return this;
    }
}
