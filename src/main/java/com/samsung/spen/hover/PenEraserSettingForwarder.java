/*
 * Wraps the client's pen and eraser settings listener. Each callback is passed on when that
 * listener is set, and every change except the boolean one then asks the hover pointer manager to
 * refresh its icon with false. Both the listener and the manager are read from the controller's
 * fields at call time, so a listener replaced later is the one that receives the event.
 */
package com.samsung.spen.hover;

import com.samsung.spensdk.listener.SettingsListener;

class PenEraserSettingForwarder implements SettingsListener {
	final SettingViewControllerImpl owner;

	PenEraserSettingForwarder(SettingViewControllerImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onIntSettingChanged(int intValue) {
		if (this.owner.penEraserListener != null) {
			this.owner.penEraserListener.onIntSettingChanged(intValue);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.refreshIcon(false);
		}
	}

	@Override
	public void onBooleanSettingChanged(boolean boolValue) {
		// Boolean changes are passed on but do not refresh the hover icon.
		if (this.owner.penEraserListener != null) {
			this.owner.penEraserListener.onBooleanSettingChanged(boolValue);
		}
	}

	@Override
	public void onAlphaChanged(int alpha) {
		if (this.owner.penEraserListener != null) {
			this.owner.penEraserListener.onAlphaChanged(alpha);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.refreshIcon(false);
		}
	}

	@Override
	public void onColorChanged(int color) {
		if (this.owner.penEraserListener != null) {
			this.owner.penEraserListener.onColorChanged(color);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.refreshIcon(false);
		}
	}

	@Override
	public void onThicknessChanged(int thickness) {
		if (this.owner.penEraserListener != null) {
			this.owner.penEraserListener.onThicknessChanged(thickness);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.refreshIcon(false);
		}
	}

	@Override
	public void onOpacityChanged(int opacity) {
		if (this.owner.penEraserListener != null) {
			this.owner.penEraserListener.onOpacityChanged(opacity);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.refreshIcon(false);
		}
	}
}
