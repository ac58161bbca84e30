/*
 * Relays show and hide events for the text, pen and eraser setting views, and the overall
 * setting-view visibility, to the wrapper's setting view listener. The three per-view callbacks
 * also log the new state at info level, while the visibility callback does not. Nothing is
 * forwarded while the listener is unset.
 */
package com.samsung.spen.canvas.listener;

import android.util.Log;

import com.samsung.sdraw.SettingViewShowListener;

class SettingViewAdapter implements SettingViewShowListener {

	private static final String TAG = "CanvasViewWrapper";

	final CanvasViewWrapper wrapper;

	SettingViewAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onTextSettingViewShow(boolean isShow) {
		Log.i(TAG, "TextSettingViewShow : " + isShow);
		if (wrapper.settingViewListener != null) {
			wrapper.settingViewListener.onTextSettingViewShow(isShow);
		}
	}

	@Override
	public void onPenSettingViewShow(boolean isShow) {
		Log.i(TAG, "PenSettingViewShow : " + isShow);
		if (wrapper.settingViewListener != null) {
			wrapper.settingViewListener.onPenSettingViewShow(isShow);
		}
	}

	@Override
	public void onEraserSettingViewShow(boolean isShow) {
		Log.i(TAG, "EraserSettingViewShow : " + isShow);
		if (wrapper.settingViewListener != null) {
			wrapper.settingViewListener.onEraserSettingViewShow(isShow);
		}
	}

	@Override
	public void onSettingViewVisibilityChanged(boolean isShow) {
		// Visibility changes are forwarded without being logged.
		if (wrapper.settingViewListener != null) {
			wrapper.settingViewListener.onSettingViewVisibilityChanged(isShow);
		}
	}

}
