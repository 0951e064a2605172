package com.deque.axe.android.wrappers;

/** Stand-in for the rule engine's screen rectangle, built as (left, right, top, bottom). */
public class AxeRect {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public AxeRect(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
