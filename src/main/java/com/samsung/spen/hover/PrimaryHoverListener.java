/*
 * Hover listener that feeds each event to the manager and keeps the hover state the manager
 * returns for the next event. A set hover event listener, or otherwise the view itself, decides
 * whether the event is consumed.
 */
package com.samsung.spen.hover;

import android.view.MotionEvent;
import android.view.View;

class PrimaryHoverListener implements View.OnHoverListener {
    public int hoverState;
    final HoverPointerManager owner;

    PrimaryHoverListener(HoverPointerManager mgr) {
        this.owner = mgr;
        this.hoverState = 0;
    }

    @Override
    public boolean onHover(View view, MotionEvent motionEvent) {
        this.owner.handleHoverEvent(motionEvent);
        this.hoverState = this.owner.handleHoverState(view, motionEvent, this.hoverState, true);
        return this.owner.hoverEventListener != null
                ? this.owner.hoverEventListener.onTouchStart(view, motionEvent)
                : view.onHoverEvent(motionEvent);
    }
}
