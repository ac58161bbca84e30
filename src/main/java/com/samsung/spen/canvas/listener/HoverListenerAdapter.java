/*
 * Routes every hover event on the view to the wrapper's hover handler without looking at the
 * event.
 */
package com.samsung.spen.canvas.listener;

import android.view.MotionEvent;
import android.view.View;

class HoverListenerAdapter implements View.OnHoverListener {

	final CanvasViewWrapper wrapper;

	HoverListenerAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {
		wrapper.handleHover();
		// Returning true reports each hover event as consumed.
		return true;
	}

}
