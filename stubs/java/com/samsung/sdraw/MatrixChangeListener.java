// Stand-in for the drawing engine's matrix listener (com.samsung.sdraw.MatrixChangeListener),
// written from MatrixListenerAdapter.
package com.samsung.sdraw;

import android.graphics.Matrix;

public interface MatrixChangeListener {

	void onMatrixReset();

	void onMatrixChanged(Matrix matrix);
}
