/*
 * Implements the background callback by returning null for every frame and size. The
 * AnimationEngine given at construction is kept in a final field.
 */
package com.samsung.spen.animation2;

import android.graphics.Bitmap;

import com.samsung.samm.lib.CanvasBackgroundListener;

class CanvasBackgroundAdapter implements CanvasBackgroundListener {
    final AnimationEngine engine;

    CanvasBackgroundAdapter(final AnimationEngine engine) {
        this.engine = engine;
    }

    @Override
    public Bitmap onDrawBackground(Bitmap frame, int width, int height) {
        return null;
    }
}
