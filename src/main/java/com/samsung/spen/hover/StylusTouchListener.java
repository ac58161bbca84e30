/*
 * Touch listener that routes each event to one callback of the client's touch listener, chosen by
 * the tool state built from the event. It reports changes in the secondary button separately.
 */
package com.samsung.spen.hover;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.hover2.MotionStateFactory;
import com.samsung.spen.hover2.MotionToolState;

class StylusTouchListener implements View.OnTouchListener {
	final SettingViewControllerImpl owner;
	public boolean buttonPressed;

	StylusTouchListener(SettingViewControllerImpl owner) {
		this.owner = owner;
		this.buttonPressed = false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Stays false when no listener is set or no tool check matches. The button callbacks never
		// change it.
		boolean touchConsumed = false;
		if (this.owner.touchListener != null) {
			MotionToolState state = MotionStateFactory.create(event);
			if (state.isFingerTool()) {
				touchConsumed = this.owner.touchListener.onTouchConsume(view, event);
			} else if (state.isEraserTool()) {
				touchConsumed = this.owner.touchListener.onTouchBegin(view, event);
			} else if (state.isPenTool()) {
				touchConsumed = this.owner.touchListener.onTouchHover(view, event);
			}
			// Only changes are reported: a press calls onTouchFinish and a release calls
			// onTouchCancel. For example, the states up, down, down, up trigger one of each.
			boolean buttonPressed = state.isSecondaryButtonPressed();
			if (!this.buttonPressed && buttonPressed) {
				this.owner.touchListener.onTouchFinish(view, event);
			} else if (this.buttonPressed && !buttonPressed) {
				this.owner.touchListener.onTouchCancel(view, event);
			}
			this.buttonPressed = buttonPressed;
		}
		return touchConsumed;
	}
}
