/*
 * Drives the stylus hover pointer icon for a view: it keeps a mode and an icon choice, builds
 * icons from the setting view's stroke, text or pen state, and hands them to PointerIconHelper on
 * hover enter, removing them on exit. Setters store state and call updateHoverListener, which
 * installs a PrimaryHoverListener and SecondaryHoverListener pair on the SettingViewProvider or
 * clears it. refreshIcon picks an update method from the SettingOptionsCallback; each rebuilds
 * activeIcon, optionally through the DrawableTransformer. Until attach supplies these
 * collaborators, refreshIcon returns early and no listener is installed.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.canvas.listener.SettingViewProvider;
import com.samsung.spen.canvas.option.SettingOptionsCallback;
import com.samsung.spen.style.PenStyle;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spen.style.TextInfo;
import com.samsung.spen.hover2.HoverUtils;
import com.samsung.spen.hover.icon.PointerIconHelper;
import com.samsung.spensdk.listener.DrawableTransformer;
import com.samsung.spensdk.listener.TouchListener;

import java.lang.reflect.InvocationTargetException;

public class HoverPointerManager
{
	private Context context = null;
	private SettingViewController hoverInfoProvider = null;
	private SettingOptionsCallback optionsCallback = null;
	private SettingViewProvider hoverView = null;
	/**
	 * Gets onTouchMove when the side button is pressed during hover and onTouchEnd when it is
	 * released, through handleHoverState.
	 */
	TouchListener hoverEventListener = null;
	private DrawableTransformer iconHandler = null;
	private HoverPointerView iconProvider = null;
	/**
	 * Id PointerIconHelper returned for the last registered drawable, or -1 before any
	 * registration or after a failed one; clearCurrentIcon removes this id.
	 */
	private int customIconId = -1;
	/**
	 * Built-in icon index for mode 1 when customIcon is null; setHoverIconIndex accepts 1 to 9,
	 * and -1 means none.
	 */
	private int iconIndex = -1;
	/**
	 * Index used in modes 2 and 3 when activeIcon is null; only applyFallbackIcon sets it, to 5.
	 */
	private int fallbackIconIndex = -1;
	/**
	 * Client drawable for mode 1; it wins over iconIndex, and each public setter clears the other
	 * choice.
	 */
	private Drawable customIcon = null;
	/**
	 * Icon built by the update methods for modes 2 and 3, possibly passed through iconHandler.
	 */
	private Drawable activeIcon = null;
	/**
	 * Mode 1 shows a fixed icon, modes 2 and 3 a generated one (mode 3 passes true as the factor
	 * flag); any other value makes applyCurrentIcon and clearCurrentIcon do nothing.
	 */
	private int mode = 0;

	public HoverPointerManager(Context context)
	{
		this.context = context;
		this.iconProvider = new HoverPointerView(this.context);
	}

	/**
	 * The caller passes back the state returned by the previous call. Trace: state 0 with an event
	 * in BUTTON_SECONDARY fires onTouchMove and returns 2; a later event with button state 0 fires
	 * onTouchEnd, reapplies the icon if asked, and returns 0. A combined state such as 3 fires
	 * nothing but is stored; a null event returns state unchanged.
	 */
	final int handleHoverState(View v, MotionEvent event, int state, boolean reapplyIconOnRelease)
	{
		if (event != null)
		{
			int currentState = event.getButtonState();
			Log.e("HoverPointerManager", "Test Hover Cur=" + currentState + "Pre=" + state);
			// Button state 2 is the pen side button (BUTTON_SECONDARY)
			if ((state == 0) && (currentState == MotionEvent.BUTTON_SECONDARY))
			{
				if (this.hoverEventListener != null)
					this.hoverEventListener.onTouchMove(v, event);
			}
			else if ((state == MotionEvent.BUTTON_SECONDARY) && (currentState == 0))
			{
				if (this.hoverEventListener != null)
					this.hoverEventListener.onTouchEnd(v, event);
				if (reapplyIconOnRelease)
					applyCurrentIcon();
			}

			state = currentState;
		}
		return state;
	}

	/**
	 * Returns true for every non-null event, moves included; only enter and exit change the icon.
	 */
	boolean handleHoverEvent(MotionEvent event)
	{
		boolean isHovering = false;
		if (event != null)
		{
			// 9 = ACTION_HOVER_ENTER, 10 = ACTION_HOVER_EXIT
			if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
				applyCurrentIcon();
			else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
				clearCurrentIcon();
			isHovering = true;
		}
		return isHovering;
	}

	/**
	 * Returns the id PointerIconHelper assigns, or -1 when the device lacks hovering UI, the
	 * drawable is null, or a caught exception is thrown; those are logged, not rethrown.
	 */
	private int registerCustomIcon(Drawable clientPointerIcon)
	{
		int iconId = -1;
		if ((HoverUtils.hasHoveringUi(this.context)) && (clientPointerIcon != null))
			try
			{
				iconId = PointerIconHelper.getInstance().setHoveringIconDrawable(0, clientPointerIcon);
			} catch (IllegalArgumentException e) {
				Log.e("HoverPointerManager", "setCustomHoveringIcon() IllegalArgumentException");
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				Log.e("HoverPointerManager", "setCustomHoveringIcon() NotFoundException");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.e("HoverPointerManager", "setCustomHoveringIcon() ClassNotFoundException");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				Log.e("HoverPointerManager", "setCustomHoveringIcon() NoSuchMethodException");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.e("HoverPointerManager", "setCustomHoveringIcon() IllegalAccessException");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Log.e("HoverPointerManager", "setCustomHoveringIcon() InvocationTargetException");
				e.printStackTrace();
			}
		return iconId;
	}

	/**
	 * Returns at once when HoverUtils.isAndroid4 is false, leaving any existing listener in place.
	 */
	private void updateHoverListener() {
		if (!HoverUtils.isAndroid4())
			return;
		// With no custom drawable, the pointer is switched to icon index 1 and removeCustomIcon
		// gets -1.
		if ((HoverUtils.hasHoveringUi(this.context)) && (this.customIcon == null))
		{
			removeCustomHoveringIcon(-1);
		}

		// Detaches only in mode 0 with no touch listener, no transformer, and either no index or
		// no drawable. Example: mode 0, iconIndex 4, customIcon null passes the middle test, so
		// the hover listener is set to null.
		if ((this.mode == 0) && ((this.iconIndex == -1) || (this.customIcon == null)) && (this.hoverEventListener == null) && (this.iconHandler == null))
		{
			if (this.hoverView != null)
				this.hoverView.onSetOnHoverListener(null);
		}
		else
		{
			PrimaryHoverListener hoverListener = new PrimaryHoverListener(this);
			SecondaryHoverListener buttonListener = new SecondaryHoverListener(this);
			if (this.hoverView != null)
				this.hoverView.onSetOnHoverListener(hoverListener, buttonListener);
		}
	}

	/**
	 * Each registration overwrites customIconId, so only the newest id is removed on exit.
	 */
	private void applyCurrentIcon()
	{
		if (this.mode == 1)
		{
			if (this.customIcon != null)
				this.customIconId = registerCustomIcon(this.customIcon);
			else if (this.iconIndex != -1)
				setHoveringIcon(this.iconIndex);
		}
		else if ((this.mode == 3) || (this.mode == 2))
		{
			if (this.activeIcon != null)
				this.customIconId = registerCustomIcon(this.activeIcon);
			else if (this.fallbackIconIndex != -1)
				setHoveringIcon(this.fallbackIconIndex);
		}
	}

	/**
	 * True only when the device has hovering UI and the index is set without throwing.
	 */
	private boolean setHoveringIcon(int iconIndex)
	{
		boolean result = false;
		if (HoverUtils.hasHoveringUi(this.context))
			try
			{
				PointerIconHelper.getInstance().setHoveringIcon(iconIndex);
				result = true;
			} catch (IllegalArgumentException e) {
				Log.e("HoverPointerManager", "setHoveringIcon() IllegalArgumentException");
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				Log.e("HoverPointerManager", "setHoveringIcon() NotFoundException");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.e("HoverPointerManager", "setHoveringIcon() ClassNotFoundException");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				Log.e("HoverPointerManager", "setHoveringIcon() NoSuchMethodException");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.e("HoverPointerManager", "setHoveringIcon() IllegalAccessException");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Log.e("HoverPointerManager", "setHoveringIcon() InvocationTargetException");
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * Mode 1 removes customIconId whichever choice was shown; modes 2 and 3 remove only when
	 * activeIcon exists, so a fallback-index icon stays after exit.
	 */
	private void clearCurrentIcon()
	{
		if (this.mode == 1)
		{
			if (this.customIcon != null)
				removeCustomHoveringIcon(this.customIconId);
			else if (this.iconIndex != -1)
				removeCustomHoveringIcon(this.customIconId);
		}
		else if (((this.mode == 3) || (this.mode == 2)) && (this.activeIcon != null))
			removeCustomHoveringIcon(this.customIconId);
	}

	/**
	 * Switches to icon index 1 before removing the id; true only when both calls complete on a
	 * device with hovering UI.
	 */
	private boolean removeCustomHoveringIcon(int customIconId)
	{
		boolean result = false;
		if (HoverUtils.hasHoveringUi(this.context))
			try
			{
				PointerIconHelper.getInstance().setHoveringIcon(1);
				PointerIconHelper.getInstance().removeCustomIcon(customIconId);
				result = true;
			} catch (IllegalArgumentException e) {
				Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalArgumentException");
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				Log.e("HoverPointerManager", "removeCustomHoveringIcon() ClassNotFoundException");
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				Log.e("HoverPointerManager", "removeCustomHoveringIcon() NoSuchMethodException");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalAccessException");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalAccessException");
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * The getIcon overloads pick an iconProvider factory by argument type; callers pass mode == 3
	 * as factor.
	 */
	Drawable getIcon(int color, boolean factor)
	{
		return this.iconProvider == null ? null : this.iconProvider.createRecoloredPickerDrawable(color, factor);
	}

	Drawable getIcon(PenStyle penInfo, boolean factor)
	{
		return this.iconProvider == null ? null : this.iconProvider.createFillingPointerDrawable(penInfo, factor);
	}

	Drawable getIcon(StrokeInfo2 strokeInfo, boolean factor)
	{
		return this.iconProvider == null ? null : this.iconProvider.createStrokePointerDrawable(strokeInfo, factor);
	}

	Drawable getIcon(TextInfo textInfo, boolean factor)
	{
		return this.iconProvider == null ? null : this.iconProvider.createTextPointerDrawable(textInfo, factor);
	}

	/**
	 * Frees only provider resources; listeners and registered icons stay as they are.
	 */
	public void release()
	{
		if (this.iconProvider != null)
			this.iconProvider.releaseResources();
	}

	/**
	 * Logged and ignored when a platform check fails. The icon is rebuilt but shown only on the
	 * next hover enter; setMode(0) skips updateHoverListener, leaving an installed listener.
	 */
	public void setMode(int mode)
	{
		if (!HoverUtils.isAndroid4())
		{
			Log.e("HoverPointerManager", "S Pen Hover Event is not supported under android ICS");
			return;
		}
		if (!HoverUtils.hasHoveringUi(this.context))
		{
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return;
		}
		this.mode = mode;
		refreshIcon(false);
		if (this.mode != 0)
			updateHoverListener();
	}

	/**
	 * No checks; refreshIcon needs status, the stroke, text and pen updates need controller, and
	 * updateHoverListener needs hoverReceiver.
	 */
	public void attach(SettingViewController controller, SettingOptionsCallback status, SettingViewProvider hoverReceiver)
	{
		this.hoverInfoProvider = controller;
		this.optionsCallback = status;
		this.hoverView = hoverReceiver;
	}

	/**
	 * Drops both mode 1 choices, then updates the listener and rebuilds the icon through the new
	 * transformer.
	 */
	public void setIconHandler(DrawableTransformer iconHandler)
	{
		if (!HoverUtils.isAndroid4())
		{
			Log.e("HoverPointerManager", "S Pen Hover Listener cannot be supported under android ICS");
			return;
		}
		if (!HoverUtils.hasHoveringUi(this.context))
		{
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return;
		}
		this.iconIndex = -1;
		this.customIcon = null;
		this.iconHandler = iconHandler;
		updateHoverListener();
		refreshIcon(false);
	}

	/**
	 * Only the Android check runs, so the listener is stored even without hovering UI.
	 */
	public void setHoverEventListener(TouchListener hoverListener)
	{
		if (!HoverUtils.isAndroid4())
		{
			Log.e("HoverPointerManager", "S Pen Hover Listener cannot be supported under android ICS");
			return;
		}
		this.hoverEventListener = hoverListener;
		updateHoverListener();
	}

	/**
	 * Sets all state without platform checks or an icon rebuild; mode is assigned before
	 * updateHoverListener so its decision sees it.
	 */
	public void configure(TouchListener hoverListener, int hoverMode, int hoverIconIndex, Drawable hoverIcon, DrawableTransformer iconHandler)
	{
		this.hoverEventListener = hoverListener;
		this.iconHandler = iconHandler;
		this.iconIndex = hoverIconIndex;
		this.customIcon = hoverIcon;
		this.mode = hoverMode;
		updateHoverListener();
	}

	/**
	 * Priority order is built-in icon mode, then picker mode, then canvas mode. Canvas modes 10
	 * and 11 share the stroke icon. When applyNow is true, the rebuilt icon is applied at
	 * once.
	 */
	void refreshIcon(boolean applyNow) {
		// Without a callback activeIcon keeps its last value.
		if (this.optionsCallback == null)
			return;
		// An enabled option wins even when the option is also active.
		if (this.optionsCallback.isOptionEnabled())
			applyFallbackIcon(applyNow);
		else if (this.optionsCallback.isOptionActive())
			updateHoverIcon(applyNow);
		else
			switch (this.optionsCallback.getOptionMode())
			{
			case 10:
			case 11:
				updateStrokeIcon(applyNow);
				break;
			case 12:
				updateTextIcon(applyNow);
				break;
			case 14:
				updatePenStyleIcon(applyNow);
				break;
			default:
				updateDefaultIcon(applyNow);
			}
	}

	/**
	 * Recolors the picker icon for modes 2 and 3, through transformDrawableBackground when a
	 * handler is set.
	 */
	void updateIndexedIcon(boolean applyNow, int color)
	{
		if ((this.mode != 2) && (this.mode != 3))
			return;
		boolean active = this.mode == 3;
		if (this.iconHandler != null)
		{
			Drawable source = getIcon(color, active);
			this.activeIcon = this.iconHandler.transformDrawableBackground(source);
		}
		else
		{
			this.activeIcon = getIcon(color, active);
		}
		if (applyNow)
			applyCurrentIcon();
	}

	/**
	 * The drawable shows from the next hover enter in mode 1; false only when a platform check
	 * fails.
	 */
	public boolean setCustomIcon(Drawable hoverIcon)
	{
		if (!HoverUtils.isAndroid4())
		{
			Log.e("HoverPointerManager", "S Pen Hover Event is not supported under android ICS");
			return false;
		}
		if (!HoverUtils.hasHoveringUi(this.context))
		{
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return false;
		}
		this.iconIndex = -1;
		this.customIcon = hoverIcon;
		updateHoverListener();
		return true;
	}

	/**
	 * Without a controller activeIcon stays unchanged and nothing is applied; with a handler the
	 * stroke info goes to transformDrawableWithEraser.
	 */
	void updateStrokeIcon(boolean applyNow)
	{
		if ((this.mode != 2) && (this.mode != 3))
			return;
		boolean active = this.mode == 3;
		if (this.hoverInfoProvider != null)
		{
			StrokeInfo2 strokeInfo = this.hoverInfoProvider.getSettingViewStrokeInfo();
			if (this.iconHandler != null)
			{
				Drawable source = getIcon(strokeInfo, active);
				this.activeIcon = this.iconHandler.transformDrawableWithEraser(strokeInfo, source);
			}
			else
			{
				this.activeIcon = getIcon(strokeInfo, active);
			}
			if (applyNow)
				applyCurrentIcon();
		}
	}

	public boolean setHoverIconIndex(int hoverIconIndex)
	{
		if (!HoverUtils.isAndroid4())
		{
			Log.e("HoverPointerManager", "S Pen Hover Event is not supported under android ICS");
			return false;
		}
		if (!HoverUtils.hasHoveringUi(this.context))
		{
			Log.e("HoverPointerManager", "S Pen Hover Icon is not supported in this device");
			return false;
		}
		// Accepts 1 through 9; 0 or 10 return false with state unchanged.
		if ((hoverIconIndex < 1) || (hoverIconIndex > 9))
		{
			Log.e("HoverPointerManager", "S Pen Hover Icon is invalid : " + hoverIconIndex);
			return false;
		}
		this.iconIndex = hoverIconIndex;
		this.customIcon = null;
		updateHoverListener();
		return true;
	}

	/**
	 * Same shape as updateStrokeIcon, with text info and transformDrawableWithBrush.
	 */
	void updateTextIcon(boolean applyNow)
	{
		if ((this.mode != 2) && (this.mode != 3))
			return;
		boolean active = this.mode == 3;
		if (this.hoverInfoProvider != null)
		{
			TextInfo textInfo = this.hoverInfoProvider.getSettingViewTextInfo();
			if (this.iconHandler != null)
			{
				Drawable source = getIcon(textInfo, active);
				this.activeIcon = this.iconHandler.transformDrawableWithBrush(textInfo, source);
			}
			else
			{
				this.activeIcon = getIcon(textInfo, active);
			}
			if (applyNow)
				applyCurrentIcon();
		}
	}

	/**
	 * Same again, with filling info and transformDrawableWithPen.
	 */
	void updatePenStyleIcon(boolean applyNow)
	{
		if ((this.mode != 2) && (this.mode != 3))
			return;
		boolean active = this.mode == 3;
		if (this.hoverInfoProvider != null)
		{
			PenStyle penInfo = this.hoverInfoProvider.getSettingViewFillingInfo();
			if (this.iconHandler != null)
			{
				Drawable source = getIcon(penInfo, active);
				this.activeIcon = this.iconHandler.transformDrawableWithPen(penInfo, source);
			}
			else
			{
				this.activeIcon = getIcon(penInfo, active);
			}
			if (applyNow)
				applyCurrentIcon();
		}
	}

	/**
	 * The plain picker icon needs no controller.
	 */
	void updateHoverIcon(boolean applyNow)
	{
		if ((this.mode != 2) && (this.mode != 3))
			return;
		boolean active = this.mode == 3;
		if (this.iconHandler != null)
		{
			Drawable source = getHoverIcon(active);
			this.activeIcon = this.iconHandler.transformDrawableBackground(source);
		}
		else
		{
			this.activeIcon = getHoverIcon(active);
		}
		if (applyNow)
			applyCurrentIcon();
	}

	/**
	 * A null activeIcon makes applyCurrentIcon use index 5.
	 */
	void applyFallbackIcon(boolean applyNow)
	{
		if ((this.mode != 2) && (this.mode != 3))
			return;
		this.activeIcon = null;
		this.fallbackIconIndex = 5;
		if (applyNow)
			applyCurrentIcon();
	}

	/**
	 * Circle icon, through the handler's plain transformDrawable.
	 */
	void updateDefaultIcon(boolean applyNow)
	{
		if ((this.mode != 2) && (this.mode != 3))
			return;
		boolean active = this.mode == 3;
		if (this.iconHandler != null)
		{
			Drawable source = getDefaultIcon(active);
			this.activeIcon = this.iconHandler.transformDrawable(source);
		}
		else
		{
			this.activeIcon = getDefaultIcon(active);
		}
		if (applyNow)
			applyCurrentIcon();
	}

	Drawable getHoverIcon(boolean factor)
	{
		return this.iconProvider == null ? null : this.iconProvider.createPickerDrawable(factor);
	}

	Drawable getDefaultIcon(boolean factor)
	{
		return this.iconProvider == null ? null : this.iconProvider.createCircleDrawable(factor);
	}
}
