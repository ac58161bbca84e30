/*
 * Passes matrix reset and matrix change notifications from the drawing engine to the wrapper's
 * matrix listener, checking for an unset listener on each call.
 */
package com.samsung.spen.canvas.listener;

import android.graphics.Matrix;

import com.samsung.sdraw.MatrixChangeListener;

class MatrixListenerAdapter implements MatrixChangeListener {

	final CanvasViewWrapper wrapper;

	MatrixListenerAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onMatrixReset() {
		if (wrapper.matrixListener != null)
			wrapper.matrixListener.onMatrixReset();
	}

	@Override
	public void onMatrixChanged(Matrix matrix) {
		if (wrapper.matrixListener != null)
			wrapper.matrixListener.onMatrixChanged(matrix);
	}

}
