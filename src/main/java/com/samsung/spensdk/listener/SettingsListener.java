/*
 * Six single-value callbacks, one boolean and five int, for changes such as colour, alpha,
 * thickness and opacity.
 */
package com.samsung.spensdk.listener;

public interface SettingsListener {
	void onIntSettingChanged(int i);
    void onBooleanSettingChanged(boolean flag);
    void onAlphaChanged(int alpha);
    void onColorChanged(int newColor);
    void onThicknessChanged(int newThickness);
    void onOpacityChanged(int newOpacity);
}
