// Stand-in for the drawing engine's undo/redo state listener
// (com.samsung.sdraw.UndoRedoStateListener), written from HistoryStateAdapter.
package com.samsung.sdraw;

public interface UndoRedoStateListener {

	void onUndoRedoStateChanged(boolean undo, boolean redo);
}
