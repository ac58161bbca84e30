/*
 * Keeps only the SettingViewControllerImpl that made it, and no method reads that or any other
 * state, so results never change between calls and a listener passed in is never stored or called.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.spen.canvas.listener.SettingViewProvider;
import com.samsung.spen.style.PenStyle;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spen.style.TextInfo;
import com.samsung.spensdk.listener.FlagsListener;
import com.samsung.spensdk.listener.IndexListener;
import com.samsung.spensdk.listener.SettingsListener;
import com.samsung.spensdk.listener.TextSettingListener;

import java.util.HashMap;

/**
 * Used until setSettingViewProvider replaces it: there is no setting view, so every call is
 * ignored and answers false, 0 or null.
 */
class DefaultSettingViewProvider implements SettingViewProvider {
	final SettingViewControllerImpl owner;

	DefaultSettingViewProvider(SettingViewControllerImpl owner) {
		this.owner = owner;
	}

	/**
	 * Null here, as with the three other getters, so a caller must check before reading tool type,
	 * thickness or colour.
	 */
	@Override
	public StrokeInfo2 onGetNextSettingViewStrokeInfo(boolean isBlurred, boolean reduceAlpha, boolean keepColor) {
		return null;
	}

	@Override
	public void onSetOnSCanvasLayoutFillingSettingListener(IndexListener listener) {
	}

	@Override
	public void onSetOnSCanvasLayoutPenEraserSettingListener(SettingsListener listener) {
	}

	@Override
	public void onSetOnSCanvasLayoutTextSettingListener(TextSettingListener listener) {
	}

	@Override
	public void onSetOnSCanvasLayoutSettingViewListener(FlagsListener listener) {
	}

	/**
	 * With no view there is nothing to close; the other boolean calls answer false the same way.
	 */
	@Override
	public boolean onCloseSettingView() {
		return false;
	}

	@Override
	public boolean onIsSettingViewVisible(int actionType) {
		return false;
	}

	@Override
	public boolean onSetSettingViewSizeOption(int actionType, int sizeOption) {
		return false;
	}

	@Override
	public boolean onShowSettingView(int type, boolean show) {
		return false;
	}

	/**
	 * 0 for every type, the only int this class returns.
	 */
	@Override
	public int onGetSettingViewSizeOption(int type) {
		return 0;
	}

	@Override
	public boolean onSetSettingViewFillingInfo(PenStyle style) {
		return false;
	}

	@Override
	public boolean onSetSettingViewStrokeInfo(StrokeInfo2 info) {
		return false;
	}

	@Override
	public boolean onSetSettingViewTextInfo(TextInfo info) {
		return false;
	}

	@Override
	public StrokeInfo2 onGetSettingViewStrokeInfo() {
		return null;
	}

	@Override
	public TextInfo onGetSettingViewTextInfo() {
		return null;
	}

	@Override
	public PenStyle onGetSettingViewFillingInfo() {
		return null;
	}

	/**
	 * Sizes are ignored; no text box exists to size.
	 */
	@Override
	public void onSetTextBoxDefaultSize(int defTextWidth, int defTextHeight) {
	}

	@Override
	public void onHideIME() {
	}

	@Override
	public void onReadyToFileLoad() {
	}

	/**
	 * Nothing is held, so disposing frees nothing and the object stays usable.
	 */
	@Override
	public void onDispose() {
	}

	@Override
	public void onSetSettingView(ViewGroup settingView) {
	}

	/**
	 * No view is built, so onGetSettingView keeps returning null afterwards.
	 */
	@Override
	public boolean onCreateSettingView(Context context, HashMap settings, HashMap resources) {
		return false;
	}

	@Override
	public ViewGroup onGetSettingView() {
		return null;
	}

	/**
	 * The listener is dropped, so touches on the view never reach it.
	 */
	@Override
	public void onSetOnTouchListener(View.OnTouchListener listener) {
	}

	@Override
	public void onSetOnHoverListener(View.OnHoverListener listener) {
	}

	/**
	 * Both listeners are dropped, as in the one-listener overload.
	 */
	@Override
	public void onSetOnHoverListener(View.OnHoverListener hoverListener, View.OnHoverListener buttonListener) {
	}
}
