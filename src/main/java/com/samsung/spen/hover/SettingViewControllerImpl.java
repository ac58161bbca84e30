/*
 * Implements the setting view controller by holding a SettingViewProvider, an options callback and
 * a HoverPointerManager created in the constructor. Setting view calls go straight to the
 * provider, and hover calls go to the manager. Client listeners are kept in package-private
 * fields, and the provider receives forwarder objects that read those fields, so a setting change
 * reaches the client and then refreshes the matching hover icon. Replacing the provider or the
 * options callback re-attaches both to the manager. initialize stores the views and maps and then
 * runs applySettingView.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.spen.canvas.listener.SettingViewProvider;
import com.samsung.spen.canvas.option.SettingOptionsCallback;
import com.samsung.spen.hover.icon.InputState;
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

public class SettingViewControllerImpl implements SettingViewController {
	private Context context = null;
	private ViewGroup container = null;
    /**
     * Replaced as a whole by initialize. applySettingView passes it to the provider when the
     * provider creates the setting view.
     */
    private HashMap settingsMap = new HashMap();
    /**
     * applySettingView also reads the asset base path from this map under the key
     * R.string.sdk_resource_path.
     */
    private HashMap resourceMap = new HashMap();
    /**
     * Chooses the size option that applySettingView sets for type 2: 0 when compact and 1
     * otherwise.
     */
    private boolean compactSize = true;
    /**
     * Read by each StylusTouchListener at event time, so setting it to null also stops listeners
     * already handed to the provider.
     */
    ExtendedTouchListener touchListener = null;
    HoverPointerManager viewHelper = null;
    private ViewGroup settingView = null;
    /**
     * The forwarders read this listener, and the two below it, on each callback instead of keeping
     * their own copy.
     */
    SettingsListener penEraserListener = null;
    TextSettingListener textListener = null;
    IndexListener fillingListener = null;
    InputState inputState = null;
    /**
     * Defaults built with this controller. The setters below replace them, and they re-attach them
     * to the manager only when viewHelper is set.
     */
    private SettingViewProvider settingViewProvider = new DefaultSettingViewProvider(this);
    private SettingOptionsCallback optionsCallback = new DefaultSettingOptionsCallback(this);

	public SettingViewControllerImpl(Context context, boolean isCompactSize) {
		this.context = context;
		this.compactSize = isCompactSize;
		this.viewHelper = new HoverPointerManager(this.context);
	}

	/**
	 * Types 1 to 4 are the only valid setting view types. Any other value, such as 0 or 5, makes
	 * the four type-taking methods return false or -1 without calling the provider.
	 */
	public static boolean isSettingViewType(int type) {
		if (type == 1
			|| type == 2
			|| type == 3
			|| type == 4) {
			return true;
		}
		return false;
	}

	@Override
	public StrokeInfo2 getNextStrokeInfo(boolean isBlurred, boolean reduceAlpha, boolean keepColor) {
		return this.settingViewProvider.onGetNextSettingViewStrokeInfo(isBlurred, reduceAlpha, keepColor);
	}

	@Override
	public void setSettingOptionsCallback(SettingOptionsCallback callback) {
		this.optionsCallback = callback;
		if (this.viewHelper != null) {
			// Re-attaching passes the current provider as well, so the manager receives the pair
			// as it stands now.
			this.viewHelper.attach(this, this.optionsCallback, this.settingViewProvider);
		}
	}

	@Override
	public void setSettingViewProvider(SettingViewProvider provider) {
		this.settingViewProvider = provider;
		if (this.viewHelper != null) {
			this.viewHelper.attach(this, this.optionsCallback, this.settingViewProvider);
		}
	}

	@Override
	public void setIconHandler(DrawableTransformer handler) {
		if (this.viewHelper != null) {
			this.viewHelper.setIconHandler(handler);
		}
	}

	@Override
	public void setHoverEventListener(TouchListener listener) {
		if (this.viewHelper != null) {
			this.viewHelper.setHoverEventListener(listener);
		}
	}

	@Override
	public void setHoverIcon(TouchListener hoverListener, int hoverMode, int hoverIconIndex, Drawable icon, DrawableTransformer handler) {
		if (this.viewHelper != null) {
			this.viewHelper.configure(hoverListener, hoverMode, hoverIconIndex, icon, handler);
		}
	}

	@Override
	public void setTouchEventListener(ExtendedTouchListener listener) {
		this.touchListener = listener;
		updateTouchListener();
	}

	@Override
	public void setFillingSettingListener(IndexListener listener) {
		this.fillingListener = listener;
		// A new forwarder goes to the provider so that each index choice also updates the pen
		// style icon. A null listener unregisters instead.
		if (this.fillingListener != null) {
			this.settingViewProvider.onSetOnSCanvasLayoutFillingSettingListener(new FillingSettingForwarder(this));
		} else {
			this.settingViewProvider.onSetOnSCanvasLayoutFillingSettingListener(listener);
		}
	}

	@Override
	public void setPenEraserSettingListener(SettingsListener listener) {
		this.penEraserListener = listener;
		// As with filling, a non-null listener is wrapped so that changes also refresh the hover
		// icon, and null clears the provider's listener.
		if (this.penEraserListener != null) {
			this.settingViewProvider.onSetOnSCanvasLayoutPenEraserSettingListener(new PenEraserSettingForwarder(this));
		} else {
			this.settingViewProvider.onSetOnSCanvasLayoutPenEraserSettingListener(null);
		}
	}

	@Override
	public void setTextSettingListener(TextSettingListener listener) {
		this.textListener = listener;
		// Text changes are wrapped the same way so that they also update the text icon.
		if (this.textListener != null) {
			this.settingViewProvider.onSetOnSCanvasLayoutTextSettingListener(new TextSettingForwarder(this));
		} else {
			this.settingViewProvider.onSetOnSCanvasLayoutTextSettingListener(listener);
		}
	}

	@Override
	public void setSettingViewListener(FlagsListener listener) {
		// Passed to the provider unwrapped, so no hover icon refresh follows these events.
		this.settingViewProvider.onSetOnSCanvasLayoutSettingViewListener(listener);
	}

	@Override
	public void setHoverPointerEnabled(boolean enabled) {
		if (this.viewHelper != null) {
			this.viewHelper.refreshIcon(enabled);
		}
	}

	@Override
	public void setHoverPointerOption(boolean option, int color) {
		if (this.viewHelper != null) {
			this.viewHelper.updateIndexedIcon(option, color);
		}
	}

	@Override
	public boolean closeSettingView() {
		return this.settingViewProvider.onCloseSettingView();
	}

	@Override
	public boolean isSettingViewVisible(int actionType) {
		if (!isSettingViewType(actionType)) {
			return false;
		}
		return this.settingViewProvider.onIsSettingViewVisible(actionType);
	}

	@Override
	public boolean setSettingViewSizeOption(int actionType, int sizeOption) {
		if (!isSettingViewType(actionType)) {
			return false;
		}
		return this.settingViewProvider.onSetSettingViewSizeOption(actionType, sizeOption);
	}

	@Override
	public boolean showSettingView(int type, boolean show) {
		if (!isSettingViewType(type)) {
			return false;
		}
		return this.settingViewProvider.onShowSettingView(type, show);
	}

	@Override
	public boolean setCustomHoverIcon(Drawable drawable) {
		if (this.viewHelper != null) {
			return this.viewHelper.setCustomIcon(drawable);
		}
		return false;
	}

	/**
	 * Checks only the direct children of parent, using equals, so a view nested deeper is not
	 * found.
	 */
	boolean containsChildView(ViewGroup parent, View child) {
		boolean result = false;
		int children = parent.getChildCount();
		for (int i = 0; i < children; i++) {
			View view = parent.getChildAt(i);
			if (view != null && view.equals(child)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean initialize(ViewGroup containerView, ViewGroup settingView, HashMap configuration, HashMap resourceMap) {
		this.settingsMap = configuration;
		this.resourceMap = resourceMap;
		this.container = containerView;
		this.settingView = settingView;
		// Returns applySettingView's result, which is always true.
		return applySettingView();
	}

	@Override
	public boolean setSettingViewFillingInfo(PenStyle style) {
		return this.settingViewProvider.onSetSettingViewFillingInfo(style);
	}

	@Override
	public boolean setSettingViewStrokeInfo(StrokeInfo2 info) {
		return this.settingViewProvider.onSetSettingViewStrokeInfo(info);
	}

	@Override
	public boolean setSettingViewTextInfo(TextInfo info) {
		return this.settingViewProvider.onSetSettingViewTextInfo(info);
	}

	@Override
	public int getSettingViewSizeOption(int type) {
		if (!isSettingViewType(type)) {
			return -1;
		}
		return this.settingViewProvider.onGetSettingViewSizeOption(type);
	}

	@Override
	public StrokeInfo2 getSettingViewStrokeInfo() {
		return this.settingViewProvider.onGetSettingViewStrokeInfo();
	}

	@Override
	public void setTextBoxDefaultSize(int defTextWidth, int defTextHeight) {
		this.settingViewProvider.onSetTextBoxDefaultSize(defTextWidth, defTextHeight);
	}

	@Override
	public TextInfo getSettingViewTextInfo() {
		return this.settingViewProvider.onGetSettingViewTextInfo();
	}

	@Override
	public void setHoverPointerMode(int mode) {
		if (this.viewHelper != null) {
			this.viewHelper.setMode(mode);
		}
	}

	@Override
	public PenStyle getSettingViewFillingInfo() {
		return this.settingViewProvider.onGetSettingViewFillingInfo();
	}

	@Override
	public boolean setHoverIconIndex(int hoverIconIndex) {
		if (this.viewHelper != null) {
			return this.viewHelper.setHoverIconIndex(hoverIconIndex);
		}
		return false;
	}

	@Override
	public void hideIME() {
		this.settingViewProvider.onHideIME();
	}

	@Override
	public void prepareFileLoad() {
		this.settingViewProvider.onReadyToFileLoad();
	}

	@Override
	public void disposeSettingView() {
		this.settingViewProvider.onDispose();
		this.viewHelper.release();
	}

	/**
	 * Runs in order: attach the manager, set the asset path, obtain the setting view (given or
	 * provider-made), set its size option, add it to the container, then hand it to the provider.
	 * Returns true even when no view was obtained.
	 */
	public boolean applySettingView() {
		if (this.viewHelper != null) {
			this.viewHelper.attach(this, this.optionsCallback, this.settingViewProvider);
		}
		if (this.resourceMap != null) {
			// A missing key stores null, so HoverPointerView falls back to the class path. A
			// non-String value throws ClassCastException.
			HoverPointerView.setAssetBasePath((String) this.resourceMap.get("R.string.sdk_resource_path"));
		}
		if (this.container != null) {
			// A given view is handed to the provider as it is. Without one, the provider may
			// create a view, which is fetched back only when creation reports success.
			if (this.settingView != null) {
				this.settingViewProvider.onSetSettingView(this.settingView);
			} else if (this.settingViewProvider.onCreateSettingView(this.context, this.settingsMap, this.resourceMap)) {
				this.settingView = this.settingViewProvider.onGetSettingView();
			}
			if (this.compactSize) {
				setSettingViewSizeOption(2, 0);
			} else {
				setSettingViewSizeOption(2, 1);
			}
			// Without this check the view could be added a second time; addView throws for a view
			// that already has a parent, and for none when the provider made none.
			if (this.settingView != null && !containsChildView(this.container, this.settingView)) {
				this.container.addView(this.settingView);
			}
		}
		// Runs even without a container, so a given view still reaches the provider in that case.
		// With a container, the view is handed over a second time.
		if (this.settingView != null) {
			this.settingViewProvider.onSetSettingView(this.settingView);
		}
		return true;
	}

	/**
	 * Each call builds a new StylusTouchListener, so its remembered button state starts again at
	 * not pressed.
	 */
	void updateTouchListener() {
		if (this.touchListener != null) {
			this.settingViewProvider.onSetOnTouchListener(new StylusTouchListener(this));
		} else {
			this.settingViewProvider.onSetOnTouchListener(null);
		}
	}
}
