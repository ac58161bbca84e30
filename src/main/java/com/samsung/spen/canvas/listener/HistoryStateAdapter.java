/*
 * Relays undo and redo availability from the drawing engine to the wrapper's history listener,
 * passing both flags through unchanged, and does nothing while no listener is set.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.sdraw.UndoRedoStateListener;

class HistoryStateAdapter implements UndoRedoStateListener {

	final CanvasViewWrapper wrapper;

	HistoryStateAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onUndoRedoStateChanged(boolean undo, boolean redo) {
		if (wrapper.historyStateListener != null)
			wrapper.historyStateListener.onUndoRedoStateChanged(undo, redo);
	}

}
