/*
 * Adapts a live Android View to the axe AxeView.Builder interface by reading the wrapped view each
 * time a property is asked for. Every query tolerates a null view and returns null, false, an
 * empty string or an empty list. A builder made through wrapLabeledBy stands for a view found as
 * another view's label: it reports no children and does not search for a label of its own, so
 * label lookups do not chain. labeledBy and children create AttestView nodes for related views,
 * and each of those nodes builds itself through a new builder of this class.
 */
package com.deque.mobile.attest;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.deque.axe.android.AxeView;
import com.deque.axe.android.utils.AxeTextUtils;
import com.deque.axe.android.wrappers.AxeRect;
import com.deque.mobile.attest.extensions.AttestView;
import com.deque.mobile.attest.testingconfigs.AttestConfig;
import com.deque.mobile.attest.testingconfigs.AttestReactNativeConfig;

import java.util.ArrayList;
import java.util.List;

public class AttestViewBuilder implements AxeView.Builder {
    private final View view;
    /**
     * True when the wrapped view was found as another view's label; it turns off both the children
     * listing and the label search.
     */
    private boolean isLabelFor;
    /**
     * Read from Attest.config once, when the builder is constructed, so a later reassignment of
     * Attest.config affects only builders created after it.
     */
    private AttestConfig attestConfig;

    /**
     * Builder for an ordinary node, whose label and children are both looked up.
     */
    public static AttestViewBuilder wrap(View view){
        return new AttestViewBuilder(view);
    }

    /**
     * Builder for a label node, as described at isLabelFor.
     */
    public static AttestViewBuilder wrapLabeledBy(View view) {
        return new AttestViewBuilder(view, true);
    }

    private AttestViewBuilder(View view){
        this(view, false);
    }

    public AttestViewBuilder(View view, boolean isLabelFor) {
        this.attestConfig = Attest.config;
        this.view = view;
        this.isLabelFor = isLabelFor;
    }

    /**
     * Takes the part of the view that is visible, in window-global coordinates, and passes it in
     * left, right, top, bottom order. A null view maps to an all-zero rectangle.
     */
    @Override
    public AxeRect boundsInScreen() {
        if (this.view == null) {
            return new AxeRect(0, 0, 0, 0);
        }
        final Rect rect = new Rect();
        this.view.getGlobalVisibleRect(rect);
        return new AxeRect(rect.left, rect.right, rect.top, rect.bottom);
    }

    @Override
    public AttestView build() {
        return null;
    }

    /**
     * The checks run in order, so CheckBox is caught before the wider CompoundButton test. A
     * CheckBox reports CheckBox, while any other CompoundButton, such as a RadioButton or
     * ToggleButton, reports Switch. Other views report their runtime class name, with
     * java.lang.Object as the fallback.
     */
    @Override
    public String className() {
        if (this.view instanceof EditText) {
            return EditText.class.getName();
        }

        if (this.view instanceof CheckBox) {
            return CheckBox.class.getName();
        }

        if (this.view instanceof CompoundButton) {
            return Switch.class.getName();
        }

        if (this.view instanceof ImageView) {
            return ImageView.class.getName();
        }

        final String viewClassName = Object.class.getName();

        if (this.view == null) {
            return viewClassName;
        }

        final String name = this.view.getClass().getName();
        if (!AxeTextUtils.isNullOrEmpty(name)) {
            return name;
        }

        return viewClassName;
    }

    @Override
    public String contentDescription() {
        if (this.view == null) {
            return null;
        }
        return Utils.charSequenceToString(this.view.getContentDescription());
    }

    /**
     * A view counts only if it is important for accessibility. After that, the first of these that
     * holds returns true: clickable, focusable, non-empty text, or a non-empty content
     * description.
     */
    @Override
    public boolean isAccessibilityFocusable() {
        if (this.view == null) {
            return false;
        }

        if (!this.view.isImportantForAccessibility()) {
            return false;
        }

        if (isClickable()) {
            return true;
        }

        if (this.view.isFocusable()) {
            return true;
        }

        // text() is non-null only for TextView subclasses, so other views depend on the content
        // description check.
        if (!AxeTextUtils.isNullOrEmpty(text())) {
            return true;
        }

        return !AxeTextUtils.isNullOrEmpty(contentDescription());
    }

    @Override
    public boolean isClickable() {
        if (this.view == null) {
            return false;
        }
        return this.view.isClickable();
    }

    @Override
    public boolean isEnabled() {
        if (this.view == null) {
            return false;
        }
        return this.view.isEnabled();
    }

    /**
     * Only an EditText has a hint here; every other view returns null.
     */
    @Override
    public String hintText() {
        if (this.view == null) {
            return null;
        }

        if (this.view instanceof EditText) {
            return Utils.charSequenceToString(((EditText)this.view).getHint());
        }

        return null;
    }

    /**
     * CheckBox is tested before Switch and reports "true" or "false". A Switch reports "ON" or
     * "OFF", and any other view, including other CompoundButtons, returns null.
     */
    @Override
    public String value() {
        if (this.view == null) {
            return null;
        }

        if (this.view instanceof CheckBox) {
            return ((CheckBox)this.view).isChecked() ? "true" : "false";
        }

        if (this.view instanceof Switch) {
            return ((Switch)this.view).isChecked() ? "ON" : "OFF";
        }

        return null;
    }

    @Override
    public boolean isImportantForAccessibility() {
        if (this.view == null) {
            return false;
        }
        return this.view.isImportantForAccessibility();
    }

    /**
     * Only a view that has an id, wrapped by a builder that is not itself for a label, is
     * searched. A match is wrapped with the label flag so that node does not search again. Returns
     * null when no label is found.
     */
    @Override
    public AxeView labeledBy() {
        AttestView labeledBy = null;
        if (this.view != null && this.view.getId() != View.NO_ID && !isLabelFor) {
            final View labeledViewRecursive = findLabeledByRecursive(this.view);
            if (labeledViewRecursive != null) {
                labeledBy = new AttestView(labeledViewRecursive, true);
            }
        }
        return labeledBy;
    }
    /**
     * First checks every child of the view's parent for one whose labelFor equals the view's id,
     * and returns the first such child in child order. With no match, it repeats the search one
     * level up, using the parent as the target, until a parent is not a ViewGroup. Example: for an
     * EditText with id 7 in a LinearLayout, a sibling TextView with labelFor 7 is returned.
     * Otherwise the LinearLayout's siblings are checked against the LinearLayout's id.
     */
    private View findLabeledByRecursive(View view) {
        View returnedValue = null;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentAsViewGroup = (ViewGroup) parent;
            View currentSibling;
            for (int i = 0; i < parentAsViewGroup.getChildCount(); i++) {
                currentSibling = parentAsViewGroup.getChildAt(i);
                // The NO_ID tests stop a view without an id from matching a sibling whose labelFor
                // is also unset. An ancestor without an id matches nothing, but the climb
                // continues past it.
                if (   view.getId() != View.NO_ID
                    && currentSibling.getLabelFor() != View.NO_ID
                    && currentSibling.getLabelFor() == view.getId()) {
                    return currentSibling;
                }
            }
            returnedValue = findLabeledByRecursive(parentAsViewGroup);
        }
        return  returnedValue;
    }

    /**
     * Returns the application's package name, or an empty string rather than null when the view is
     * null.
     */
    @Override
    public String packageName() {
        if (this.view == null) {
            return "";
        }
        return this.view.getContext().getApplicationContext().getPackageName();
    }

    /**
     * getAccessibilityPaneTitle exists only from API 28 (Android P), so older devices report null.
     */
    @Override
    public String paneTitle() {
        if (this.view == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Utils.charSequenceToString(this.view.getAccessibilityPaneTitle());
        }
        return null;
    }

    /**
     * Only TextView and its subclasses, such as EditText and Button, supply text here.
     */
    @Override
    public String text() {
        if (this.view == null) {
            return null;
        }

        if (this.view instanceof TextView) {
            return Utils.charSequenceToString(((TextView)this.view).getText());
        }

        return null;
    }

    /**
     * Returns the full resource name of the view's id in the package:type/entry form. It is empty
     * when the view is null, the view has no id, or the React Native config asks for names to be
     * ignored.
     */
    @Override
    public String viewIdResourceName() {
        String viewIdResourceName = "";
        if (this.view != null && this.view.getId() != View.NO_ID) {
            if (this.attestConfig instanceof AttestReactNativeConfig
                    && ((AttestReactNativeConfig)this.attestConfig).isViewIdResourceNameIgnored()) {
                return "";
            }

            // An id created in code has no resource entry, so the lookup throws and the empty
            // default is returned.
            try {
                viewIdResourceName = this.view.getResources().getResourceName(this.view.getId());
            } catch (Resources.NotFoundException e) {
                Log.d("attest","Resource not found for: " + this.view.getId() + ", setting viewIdResourceName to an empty string.");
            }
        }

        return viewIdResourceName;
    }

    /**
     * Label nodes and views that are not groups get an empty list. Otherwise each non-null direct
     * child is wrapped in a new AttestView, in child order.
     */
    @Override
    public List<AxeView> children() {
        final List<AxeView> nodes = new ArrayList<>();
        if (this.view == null || this.isLabelFor || !(this.view instanceof ViewGroup)) {
            return nodes;
        }

        final ViewGroup viewAsGroup = (ViewGroup)this.view;

        for (int i = 0; i < viewAsGroup.getChildCount(); i++) {
            final View childView = viewAsGroup.getChildAt(i);
            if (childView != null) {
                final AttestView childNode = new AttestView(childView);
                nodes.add(childNode);
            }
        }

        return nodes;
    }
}
