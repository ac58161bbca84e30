/*
 * Combines the signature, setting-view, drawing and canvas-event listener contracts, and adds
 * setters for the matrix, mode, object-selection and object-update listeners, so that one
 * implementer receives every canvas listener registration.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.spensdk.listener.MatrixListener;
import com.samsung.spensdk.listener.ModeListener;
import com.samsung.spensdk.listener.ObjectEventListener;
import com.samsung.spensdk.listener.ObjectSelectionListener;

public interface CanvasListenerSetter extends SignatureListenerSetter, SettingViewProvider, DrawingListenerSetter, CanvasEventListener {

	void onSetSCanvasMatrixChangeListener(MatrixListener l);

	void onSetSCanvasModeChangedListener(ModeListener l);

	void onSetSCanvasSObjectSelectListener(ObjectSelectionListener l);

	void onSetSCanvasSObjectUpdateListener(ObjectEventListener l);

}
