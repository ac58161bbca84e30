/*
 * Index listener held for a wrapper; selected indexes are received but have no effect here.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.spensdk.listener.IndexListener;

class ZoomListenerAdapter implements IndexListener {

	final CanvasViewWrapper wrapper;

	ZoomListenerAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onIndexSelected(int index) {
	}

}
