/*
 * Registers a React Native text input under the name TwTextInput, adding two props to the standard
 * one. The ghostLabel prop installs a custom accessibility delegate on each edit text and gives it
 * a GhostLabel whose content description is reported as the field's label. The androidId prop
 * records the view's React-assigned id in the shared ViewIdTable under the given string key.
 */
package com.lorrivo.app;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.facebook.react.uimanager.ReactAccessibilityDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.lorrivo.app.utils.GhostLabel;

import java.util.HashMap;

class TwTextInputManager extends ReactTextInputManager {

  public static final String REACT_CLASS = "TwTextInput";
  private ViewIdTable idTable;
  private HashMap<Integer, TextView> labelMap;

  TwTextInputManager(ViewIdTable idTable) {
    this.labelMap = new HashMap<>();
    this.idTable = idTable;
  }

  /**
   * Carries at most one GhostLabel per edit text. When a label is set, each node-info
   * initialization inserts it and marks it as the host's label.
   */
  static class AccessibilityDelegate extends ReactAccessibilityDelegate {

    private GhostLabel ghostLabel;

    void setGhostLabel(GhostLabel ghostLabel) {
      this.ghostLabel = ghostLabel;
    }

    GhostLabel getGhostLabel() {
      return this.ghostLabel;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
      super.onInitializeAccessibilityNodeInfo(host, info);

      if (ghostLabel != null) {
        ghostLabel.attemptInsert(host);
        info.setLabeledBy(ghostLabel);
      }
    }
  }

  /**
   * Reuses the delegate already on the view when it is of this type, so repeated prop updates keep
   * the same GhostLabel. Otherwise it installs a fresh one, replacing any delegate that was there.
   */
  private static AccessibilityDelegate getAccessibilityDelegate(@NonNull ReactEditText editText) {
    AccessibilityDelegate wrapperDelegate = null;

    AccessibilityDelegateCompat delegateCompat = ViewCompat.getAccessibilityDelegate(editText);

    if (delegateCompat != null && delegateCompat instanceof AccessibilityDelegate) {
      wrapperDelegate = (AccessibilityDelegate) delegateCompat;
    }

    if (wrapperDelegate == null) {
      wrapperDelegate = new AccessibilityDelegate();
      ViewCompat.setAccessibilityDelegate(editText, wrapperDelegate);
    }

    return wrapperDelegate;
  }

  @ReactProp(name = "ghostLabel")
  public void setGhostLabel(@NonNull ReactEditText editText, String label) {
    AccessibilityDelegate wrapperDelegate = getAccessibilityDelegate(editText);

    GhostLabel ghostLabel = wrapperDelegate.getGhostLabel();
    // The label is created once per edit text; later updates only change its description.
    if (ghostLabel == null) {
      ghostLabel = new GhostLabel(editText.getContext());
      wrapperDelegate.setGhostLabel(ghostLabel);
    }

    ghostLabel.setContentDescription(label);
    ghostLabel.attemptInsert(editText);
  }

  @Override
  public String getName() { return REACT_CLASS; }

  @ReactProp(name = "androidId")
  public void setAndroidId(@NonNull ReactEditText editText, String id) {
    int reactId = editText.getId();
    // Views still without an id (NO_ID) are skipped, so the table never maps a key to NO_ID.
    if (reactId != View.NO_ID) {
      idTable.set(id, reactId);
    }
  }

}
