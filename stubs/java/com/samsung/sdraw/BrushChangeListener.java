// Stand-in for the drawing engine's brush listener (com.samsung.sdraw.BrushChangeListener), written
// from BrushListenerAdapter.
package com.samsung.sdraw;

public interface BrushChangeListener {

	void onBrushChanged(int brush);
}
