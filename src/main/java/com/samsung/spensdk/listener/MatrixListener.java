/*
 * Callbacks that receive a changed Matrix or signal a reset.
 */
package com.samsung.spensdk.listener;

import android.graphics.Matrix;

public interface MatrixListener {
    void onMatrixChanged(Matrix vm);

    void onMatrixReset();
}
