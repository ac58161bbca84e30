// Stand-in for the drawing engine's pan listener (com.samsung.sdraw.PanListener), written from
// PanListenerAdapter.
package com.samsung.sdraw;

public interface PanListener {

	void onPanEnd();

	void onPan(float x, float y);
}
