package com.samsung.spen.canvas.option;

/**
 * The options a hover pointer follows: two switches and a mode.
 */
public interface SettingOptionsCallback {

	boolean isOptionEnabled();

	/**
	 * The interface fixes no range for the mode.
	 */
	int getOptionMode();

	boolean isOptionActive();
}
