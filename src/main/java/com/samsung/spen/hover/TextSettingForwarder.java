/*
 * Passes each text setting change to the client's text listener when one is set, then refreshes
 * the hover text icon with false. Spacing changes are passed on only.
 */
package com.samsung.spen.hover;

import com.samsung.spensdk.listener.TextSettingListener;

class TextSettingForwarder implements TextSettingListener {
	final SettingViewControllerImpl owner;

	TextSettingForwarder(SettingViewControllerImpl owner) {
		this.owner = owner;
	}

	/**
	 * The listener and the manager are read from the controller at call time, so a later
	 * replacement takes effect at once.
	 */
	@Override
	public void onFontSizeChanged(int size) {
		if (this.owner.textListener != null) {
			this.owner.textListener.onFontSizeChanged(size);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.updateTextIcon(false);
		}
	}

	@Override
	public void onFontChanged(String font) {
		if (this.owner.textListener != null) {
			this.owner.textListener.onFontChanged(font);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.updateTextIcon(false);
		}
	}

	@Override
	public void onAlignChanged(int align) {
		if (this.owner.textListener != null) {
			this.owner.textListener.onAlignChanged(align);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.updateTextIcon(false);
		}
	}

	@Override
	public void onStyleChanged(int style) {
		if (this.owner.textListener != null) {
			this.owner.textListener.onStyleChanged(style);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.updateTextIcon(false);
		}
	}

	/**
	 * Spacing is the one change that leaves the hover text icon as it is.
	 */
	@Override
	public void onSpacingChanged(int spacing) {
		if (this.owner.textListener != null) {
			this.owner.textListener.onSpacingChanged(spacing);
		}
	}
}
