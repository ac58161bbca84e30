// Stand-in for the drawing engine's tool type listener (com.samsung.sdraw.ToolTypeChangeListener),
// written from ToolTypeAdapter.
package com.samsung.sdraw;

public interface ToolTypeChangeListener {

	void onToolTypeChanged(int toolType);
}
