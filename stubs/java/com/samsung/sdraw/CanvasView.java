// Stand-in for the drawing engine's canvas view (com.samsung.sdraw.CanvasView), a renderer. Written
// from its callers: HoverPointerView (clear, pen settings, stroke points, drawing into a bitmap,
// hover pointer, dispose) and CanvasViewWrapper (listener registration). Points are drawn as dots;
// the listeners are only kept, this stand-in raises no events.
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.samsung.spensdk.listener.IndexListener;
import com.samsung.spensdk.listener.ModeListener;

import java.util.ArrayList;

public class CanvasView extends View {

	private final ArrayList<PointF> points = new ArrayList<PointF>();
	private cp settings = new cp();

	ObjectChangeListener objectChangeListener;
	BrushChangeListener brushChangeListener;
	MatrixChangeListener matrixChangeListener;
	ToolTypeChangeListener toolTypeChangeListener;
	UndoRedoStateListener undoRedoStateListener;
	PanListener panListener;
	SettingViewShowListener settingViewShowListener;
	ModeListener modeChangedListener;
	IndexListener zoomListener;

	public CanvasView(Context context) {
		super(context);
	}

	/** Drops every fed point; with refresh set the view is invalidated as well. */
	public void clearAll(boolean refresh) {
		points.clear();
		if (refresh)
			invalidate();
	}

	public void setPenSettingInfo(cp settings) {
		this.settings = settings;
	}

	/** Keeps the point (x, y); the action, pressure, tool and times are not used. */
	public void drawStrokePoint(int action, float x, float y, float pressure, int toolType, long downTime,
			long eventTime) {
		points.add(new PointF(x, y));
	}

	/** Draws every fed point into bitmap as a dot in the settings' colour and width. */
	public void onDraw(Bitmap bitmap) {
		for (PointF p : points)
			drawDot(bitmap, p.x, p.y, settings);
	}

	/** A width x height bitmap with one dot of the given settings in its centre. */
	public Bitmap createCanvasHoverPointerForStroke(cp settings, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawDot(bitmap, width / 2.0f, height / 2.0f, settings);
		return bitmap;
	}

	public void dispose() {
		points.clear();
	}

	/** Sets every pixel of bitmap within half the settings' width of (x, y) to their colour. */
	private static void drawDot(Bitmap bitmap, float x, float y, cp settings) {
		float r = settings.width() / 2.0f;
		int color = settings.argb();
		for (int py = Math.max(0, (int) (y - r)); py <= Math.min(bitmap.getHeight() - 1, (int) (y + r)); py++)
			for (int px = Math.max(0, (int) (x - r)); px <= Math.min(bitmap.getWidth() - 1, (int) (x + r)); px++)
				if ((px - x) * (px - x) + (py - y) * (py - y) <= r * r)
					bitmap.setPixel(px, py, color);
	}

	public void setObjectChangeListener(ObjectChangeListener l) {
		objectChangeListener = l;
	}

	public void setBrushChangeListener(BrushChangeListener l) {
		brushChangeListener = l;
	}

	public void setMatrixChangeListener(MatrixChangeListener l) {
		matrixChangeListener = l;
	}

	public void setToolTypeChangeListener(ToolTypeChangeListener l) {
		toolTypeChangeListener = l;
	}

	public void setUndoRedoStateListener(UndoRedoStateListener l) {
		undoRedoStateListener = l;
	}

	public void setPanListener(PanListener l) {
		panListener = l;
	}

	public void setSettingViewShowListener(SettingViewShowListener l) {
		settingViewShowListener = l;
	}

	public void setModeChangedListener(ModeListener l) {
		modeChangedListener = l;
	}

	public void setZoomListener(IndexListener l) {
		zoomListener = l;
	}
}
