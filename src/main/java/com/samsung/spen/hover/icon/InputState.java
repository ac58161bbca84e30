package com.samsung.spen.hover.icon;

/**
 * Type of SettingViewControllerImpl's inputState field, which nothing reads.
 */
public interface InputState {
}
