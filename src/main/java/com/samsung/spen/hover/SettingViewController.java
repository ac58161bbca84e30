/*
 * Contract for a controller that places a setting view in a container, passes setting data and
 * listeners to it, and drives the hover pointer icons. In SettingViewControllerImpl, type
 * arguments outside 1 to 4 are rejected, setting view calls pass to a SettingViewProvider, and
 * hover calls pass to a HoverPointerManager.
 */
package com.samsung.spen.hover;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.samsung.spen.canvas.listener.SettingViewProvider;
import com.samsung.spen.canvas.option.SettingOptionsCallback;
import com.samsung.spen.style.PenStyle;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spen.style.TextInfo;
import com.samsung.spensdk.listener.DrawableTransformer;
import com.samsung.spensdk.listener.ExtendedTouchListener;
import com.samsung.spensdk.listener.FlagsListener;
import com.samsung.spensdk.listener.IndexListener;
import com.samsung.spensdk.listener.SettingsListener;
import com.samsung.spensdk.listener.TextSettingListener;
import com.samsung.spensdk.listener.TouchListener;

import java.util.HashMap;

public interface SettingViewController {
	/**
	 * Takes the container, an optional ready-made setting view, and the configuration and resource
	 * maps. In the implementation, a null setting view lets the provider create one.
	 */
	public abstract boolean initialize(ViewGroup containerView, ViewGroup settingView, HashMap configuration, HashMap resourceMap);
	public abstract void setSettingViewProvider(SettingViewProvider provider);
	public abstract void setSettingOptionsCallback(SettingOptionsCallback callback);
	public abstract void setTextBoxDefaultSize(int defTextWidth, int defTextHeight);
	/**
	 * The implementation returns false for a type outside 1 to 4 without calling the provider.
	 */
	public abstract boolean showSettingView(int settingViewType, boolean show);
	public abstract boolean closeSettingView();
	public abstract void setIconHandler(DrawableTransformer handler);
	public abstract boolean setCustomHoverIcon(Drawable icon);
	public abstract void setHoverPointerEnabled(boolean enabled);
	public abstract void setHoverEventListener(TouchListener listener);
	public abstract void setHoverIcon(TouchListener hoverListener, int hoverMode, int hoverIconIndex, Drawable hoverIcon, DrawableTransformer handler);
	public abstract boolean setHoverIconIndex(int hoverIconIndex);
	public abstract boolean isSettingViewVisible(int actionType);
	/**
	 * The implementation asks the provider for the next stroke info and passes all three flags
	 * through unchanged.
	 */
	public abstract StrokeInfo2 getNextStrokeInfo(boolean isBlurred, boolean reduceAlpha, boolean keepColor);
	public abstract void setHoverPointerMode(int mode);
	public abstract void setTouchEventListener(ExtendedTouchListener touchListener);
	public abstract void setFillingSettingListener(IndexListener listener);
	public abstract void setPenEraserSettingListener(SettingsListener listener);
	public abstract void setSettingViewListener(FlagsListener listener);
	public abstract void setTextSettingListener(TextSettingListener listener);
	public abstract void hideIME();
	public abstract void prepareFileLoad();
	public abstract void disposeSettingView();
	public abstract boolean setSettingViewSizeOption(int actionType, int sizeOption);
	/**
	 * The implementation returns -1 when the type is outside 1 to 4.
	 */
	public abstract int getSettingViewSizeOption(int actionType);
	public abstract boolean setSettingViewFillingInfo(PenStyle style);
	public abstract boolean setSettingViewStrokeInfo(StrokeInfo2 info);
	public abstract boolean setSettingViewTextInfo(TextInfo info);
	public abstract StrokeInfo2 getSettingViewStrokeInfo();
	public abstract TextInfo getSettingViewTextInfo();
	public abstract PenStyle getSettingViewFillingInfo();
	/**
	 * The implementation passes both values to the hover manager's indexed icon update.
	 */
	public abstract void setHoverPointerOption(boolean option, int color);
}
