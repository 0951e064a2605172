/*
 * Lets a floating button be dragged by touch and still be clicked. A press records the start
 * margins and the raw touch point; each move sets the margins to the start values plus the
 * finger's offset, clamped inside the root view. A release counts as a click when both margins
 * stayed within the tolerance. The position lives in the view's MarginLayoutParams, which every
 * event re-reads, while the root size and the outline view are captured on the first event only.
 */
package com.deque.mobile.attest;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class FabTouchListener implements View.OnTouchListener {
    /**
     * Largest change, in pixels on each axis, that still lets a release count as a click.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;
    /**
     * Height in pixels kept free at the bottom of the root view.
     */
    private int softButtonHeight = 0;
    /**
     * -1 marks that the root size has not been read yet.
     */
    private int rootWidth = -1;
    private int rootHeight = -1;
    private int startLeft;
    private int startTop;
    private float startTouchX;
    private float startTouchY;
    /**
     * Child whose width and height bound the clamping; it is looked up once by id inside the
     * touched view.
     */
    private View fabOutline;
    private ViewGroup.MarginLayoutParams params;

    FabTouchListener(int softButtonHeight) {
        this.softButtonHeight = softButtonHeight;
    }

    /**
     * Returns true for every press, move and release, and false for any other action.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Re-read on every event, so the move handler changes this same params object and passes
        // it back through setLayoutParams.
        this.params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (rootWidth == -1) {
            rootWidth = view.getRootView().getWidth();
            rootHeight = view.getRootView().getHeight();
            fabOutline = view.findViewById(R.id.result_key_container);
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                startTouchX = event.getRawX();
                startTouchY = event.getRawY();
                // Returning true for the press is what lets the view receive the move and release
                // events that follow.
                return true;

            case MotionEvent.ACTION_UP:
                // The listener consumes the release, so the view's own click handling does not
                // run, and performClick is called here instead.
                if (buttonBarelyMoved()) {
                    view.performClick();
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates do not shift as the view moves, so the offset is measured
                // from the press. Example: a press at 100,200 with margins 40,60, then a move to
                // 130,190, gives margins 70,50.
                int offsetX = Math.round(event.getRawX() - startTouchX);
                int offsetY = Math.round(event.getRawY() - startTouchY);

                params.leftMargin = startLeft + offsetX;
                params.topMargin = startTop + offsetY;

                updateLayout(view, params);
                return true;
            default: break;
        }

        return false;
    }

    /**
     * Clamps the right edge first, then the bottom, then floors both margins at zero, so an
     * outline wider than the root ends with a left margin of 0. The bottom test adds a 20-pixel
     * margin, so the button snaps down once it comes near the reserved band. Example: with a root
     * height of 2000, a reserved height of 100 and an outline height of 150, any top of 1730 or
     * more becomes 1750.
     */
    private void updateLayout(View view, ViewGroup.MarginLayoutParams localParams) {
        if ((localParams.leftMargin + fabOutline.getWidth()) >= rootWidth) {
            localParams.leftMargin = rootWidth - fabOutline.getWidth();
        }

        if ((localParams.topMargin + fabOutline.getHeight() + 20) >= (rootHeight - softButtonHeight)) {
            localParams.topMargin = rootHeight - (softButtonHeight + fabOutline.getHeight());
        }

        if (localParams.leftMargin < 0) {
            localParams.leftMargin = 0;
        }

        if (localParams.topMargin < 0) {
            localParams.topMargin = 0;
        }

        view.setLayoutParams(localParams);
    }

    /**
     * Example with a tolerance of 10: start 40,60 and end 48,52 counts as a click, while end 51,60
     * counts as a drag.
     */
    private boolean buttonBarelyMoved() {
        boolean equalPosition = (startLeft == params.leftMargin) && (startTop == params.topMargin);

        boolean sameX = (startLeft + CLICK_DRAG_TOLERANCE >= params.leftMargin)
                && (startLeft - CLICK_DRAG_TOLERANCE <= params.leftMargin);

        boolean sameY = (startTop + CLICK_DRAG_TOLERANCE >= params.topMargin)
                && (startTop - CLICK_DRAG_TOLERANCE <= params.topMargin);

        return equalPosition || (sameX && sameY);
    }
}
