package com.samsung.spen.canvas.listener;

import com.samsung.sdraw.BrushChangeListener;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PanListener;
import com.samsung.sdraw.SettingViewShowListener;
import com.samsung.sdraw.ToolTypeChangeListener;
import com.samsung.sdraw.UndoRedoStateListener;
import com.samsung.spen.canvas.ObjectManager;
import com.samsung.spensdk.listener.MatrixListener;
import com.samsung.spensdk.listener.ObjectEventListener;
import com.samsung.spensdk.listener.ObjectSelectionListener;

/**
 * Owns the adapters of a drawing engine CanvasView: each is registered with the view and forwards
 * its events to the matching listener below when one is set. Object events keep objectManager in
 * step; it starts as a NullSObjectListAdapter, and object tracking starts off.
 */
class CanvasViewWrapper {

	final CanvasView canvasView;
	ObjectManager objectManager;
	boolean sObjectEnabled = false;
	boolean sObjectStrokeEnabled = false;
	/**
	 * Every listener starts null, and an event whose listener is still null is not forwarded.
	 */
	StrokeDrawnListener strokeListener = null;
	ObjectEventListener objectEventListener = null;
	ObjectSelectionListener objectSelectionListener = null;
	MatrixListener matrixListener = null;
	BrushChangeListener brushListener = null;
	ToolTypeChangeListener toolTypeListener = null;
	UndoRedoStateListener historyStateListener = null;
	PanListener panListener = null;
	SettingViewShowListener settingViewListener = null;

	CanvasViewWrapper(CanvasView canvasView) {
		this.canvasView = canvasView;
		// This is assigned before any adapter is registered, so objectManager already holds an
		// object when the first adapter is handed this wrapper.
		this.objectManager = new NullSObjectListAdapter(this);
		// Each adapter gets this wrapper, not a listener. A listener assigned to one of the fields
		// later therefore takes effect without registering again.
		canvasView.setObjectChangeListener(new SObjectEventAdapter(this));
		canvasView.setBrushChangeListener(new BrushListenerAdapter(this));
		canvasView.setMatrixChangeListener(new MatrixListenerAdapter(this));
		canvasView.setToolTypeChangeListener(new ToolTypeAdapter(this));
		canvasView.setUndoRedoStateListener(new HistoryStateAdapter(this));
		canvasView.setPanListener(new PanListenerAdapter(this));
		canvasView.setSettingViewShowListener(new SettingViewAdapter(this));
		canvasView.setModeChangedListener(new ModeChangedAdapter(this));
		canvasView.setZoomListener(new ZoomListenerAdapter(this));
		// This one goes through the view's own hover hook, not a drawing engine listener setter
		// like the others.
		canvasView.setOnHoverListener(new HoverListenerAdapter(this));
	}

	/**
	 * Called for every hover over the view. The wrapper keeps no hover state, so there is nothing
	 * to update.
	 */
	void handleHover() {
	}
}
