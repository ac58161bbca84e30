/*
 * Callbacks that return a Drawable made from a given one, either alone or with a PenStyle,
 * StrokeInfo2 or TextInfo. A separate callback handles a background Drawable.
 */
package com.samsung.spensdk.listener;

import android.graphics.drawable.Drawable;
import com.samsung.spen.style.PenStyle;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spen.style.TextInfo;

public interface DrawableTransformer {
    Drawable transformDrawable(Drawable drawable);

    Drawable transformDrawableWithPen(PenStyle penStyle, Drawable drawable);

    Drawable transformDrawableWithEraser(StrokeInfo2 eraserStyle, Drawable drawable);

    Drawable transformDrawableWithBrush(TextInfo brushStyle, Drawable drawable);

    Drawable transformDrawableBackground(Drawable drawableBackground);
}
