/*
 * Passes an index choice to the client's filling listener, if one is set, then asks the hover
 * pointer manager to redraw its pen style icon.
 */
package com.samsung.spen.hover;

import com.samsung.spensdk.listener.IndexListener;

class FillingSettingForwarder implements IndexListener {
	final SettingViewControllerImpl owner;

	FillingSettingForwarder(SettingViewControllerImpl owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexSelected(int index) {
		if (this.owner.fillingListener != null) {
			this.owner.fillingListener.onIndexSelected(index);
		}
		if (this.owner.viewHelper != null) {
			this.owner.viewHelper.updatePenStyleIcon(false);
		}
	}
}
