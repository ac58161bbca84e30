package com.samsung.samm.lib;

import android.graphics.Bitmap;

/**
 * Asked for the background of a frame of the given size; null means no background is supplied.
 */
public interface CanvasBackgroundListener {

	Bitmap onDrawBackground(Bitmap frame, int width, int height);
}
