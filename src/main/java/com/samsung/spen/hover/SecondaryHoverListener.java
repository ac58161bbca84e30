/*
 * Only updates the hover state through the manager, passing false where the primary listener
 * passes true, and always reports the event as consumed.
 */
package com.samsung.spen.hover;

import android.view.MotionEvent;
import android.view.View;

class SecondaryHoverListener implements View.OnHoverListener {
    public int hoverState;
    final HoverPointerManager owner;

    SecondaryHoverListener(HoverPointerManager mgr) {
        this.owner = mgr;
        this.hoverState = 0;
    }

    @Override
    public boolean onHover(View view, MotionEvent motionEvent) {
        this.hoverState = this.owner.handleHoverState(view, motionEvent, this.hoverState, false);
        return true;
    }
}
