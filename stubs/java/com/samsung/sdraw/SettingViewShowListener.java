// Stand-in for the drawing engine's setting view listener (com.samsung.sdraw.SettingViewShowListener),
// written from SettingViewAdapter.
package com.samsung.sdraw;

public interface SettingViewShowListener {

	void onTextSettingViewShow(boolean isShow);

	void onPenSettingViewShow(boolean isShow);

	void onEraserSettingViewShow(boolean isShow);

	void onSettingViewVisibilityChanged(boolean isShow);
}
