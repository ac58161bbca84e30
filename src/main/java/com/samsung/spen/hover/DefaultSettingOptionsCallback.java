/*
 * Fallback options callback that reports every option as disabled and inactive, and the mode as 0,
 * whatever state the owning controller is in.
 */
package com.samsung.spen.hover;

import com.samsung.spen.canvas.option.SettingOptionsCallback;

class DefaultSettingOptionsCallback implements SettingOptionsCallback {
	final SettingViewControllerImpl owner;

	DefaultSettingOptionsCallback(SettingViewControllerImpl owner) {
		this.owner = owner;
	}

	@Override
	public boolean isOptionEnabled() {
		return false;
	}

	@Override
	public int getOptionMode() {
		return 0;
	}

	@Override
	public boolean isOptionActive() {
		return false;
	}
}
