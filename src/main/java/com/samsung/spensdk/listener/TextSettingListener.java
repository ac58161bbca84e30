/*
 * Callbacks for text setting changes, each passing an int except the font callback, which passes a
 * String.
 */
package com.samsung.spensdk.listener;

public interface TextSettingListener {
    void onFontSizeChanged(int fontSize);
    void onFontChanged(String font);
    void onAlignChanged(int align);
    void onStyleChanged(int style);
    void onSpacingChanged(int spacing);
}
