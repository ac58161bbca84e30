/*
 * Interface only, with no state: one implementation answers for the pen, filling and text values
 * of a setting view, for showing, sizing and closing it, for building it from two HashMaps, and
 * for its input listeners; DefaultSettingViewProvider answers each of these calls with nothing.
 */
package com.samsung.spen.canvas.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.spen.style.PenStyle;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spen.style.TextInfo;
import com.samsung.spensdk.listener.FlagsListener;
import com.samsung.spensdk.listener.IndexListener;
import com.samsung.spensdk.listener.SettingsListener;
import com.samsung.spensdk.listener.TextSettingListener;

import java.util.HashMap;

/**
 * The setting view behind a SettingViewController: its pen, text and filling values, its
 * listeners, its visibility and size, and the touch and hover listeners of the view. A null
 * listener clears the registration.
 */
public interface SettingViewProvider {

	/**
	 * Gives the stroke settings to use next, shaped by three flags: blurred, reduced alpha and
	 * kept colour.
	 */
	StrokeInfo2 onGetNextSettingViewStrokeInfo(boolean isBlurred, boolean reduceAlpha, boolean keepColor);

	void onSetOnSCanvasLayoutFillingSettingListener(IndexListener listener);

	void onSetOnSCanvasLayoutPenEraserSettingListener(SettingsListener listener);

	void onSetOnSCanvasLayoutTextSettingListener(TextSettingListener listener);

	void onSetOnSCanvasLayoutSettingViewListener(FlagsListener listener);

	boolean onCloseSettingView();

	boolean onIsSettingViewVisible(int actionType);

	boolean onSetSettingViewSizeOption(int actionType, int sizeOption);

	boolean onShowSettingView(int type, boolean show);

	int onGetSettingViewSizeOption(int type);

	boolean onSetSettingViewFillingInfo(PenStyle style);

	boolean onSetSettingViewStrokeInfo(StrokeInfo2 info);

	boolean onSetSettingViewTextInfo(TextInfo info);

	StrokeInfo2 onGetSettingViewStrokeInfo();

	TextInfo onGetSettingViewTextInfo();

	PenStyle onGetSettingViewFillingInfo();

	void onSetTextBoxDefaultSize(int defTextWidth, int defTextHeight);

	void onHideIME();

	void onReadyToFileLoad();

	void onDispose();

	void onSetSettingView(ViewGroup settingView);

	/**
	 * Takes raw, untyped HashMaps, so nothing checks their key or value types at compile time.
	 */
	boolean onCreateSettingView(Context context, HashMap settings, HashMap resources);

	ViewGroup onGetSettingView();

	void onSetOnTouchListener(View.OnTouchListener listener);

	void onSetOnHoverListener(View.OnHoverListener listener);

	/**
	 * Two-listener overload: a second hover listener, named for buttons, is passed beside the one
	 * for the view.
	 */
	void onSetOnHoverListener(View.OnHoverListener hoverListener, View.OnHoverListener buttonListener);
}
