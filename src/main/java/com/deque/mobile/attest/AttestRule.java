/*
 * AttestRule is the base class for view-hierarchy rules that read only AttestView nodes. The final
 * collectProps passes AttestView nodes to the subclass's overload and ignores all other views.
 */
package com.deque.mobile.attest;

import com.deque.axe.android.AxeRuleViewHierarchy;
import com.deque.axe.android.AxeView;
import com.deque.axe.android.wrappers.AxeProps;
import com.deque.mobile.attest.extensions.AttestView;

public abstract class AttestRule extends AxeRuleViewHierarchy {
  @Override
  public final void collectProps(AxeView view, AxeProps props) {
    if (view instanceof AttestView) {
      collectProps((AttestView) view, props);
    }
  }

  public abstract void collectProps(AttestView attestView, AxeProps props);

  public AttestRule(String id, int dqId, String message) {
    super(id, dqId, message);
  }
}
