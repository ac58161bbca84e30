/*
 * Declares one method returning a Bitmap for a size, optionally without background.
 */
package com.samsung.spen.animation2;

import android.graphics.Bitmap;

public interface ScaledBitmapSource {
    Bitmap getScaledBitmap(boolean isIgnoreBackground, int size);
}
