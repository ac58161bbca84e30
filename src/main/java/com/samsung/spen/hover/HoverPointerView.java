/*
 * Builds the small drawables used as hover pointer icons for text, filling, picker and stroke
 * input. Fixed icons are PNG assets, looked up first under the shared static asset base path and
 * then on the class path. They are copied into mutable ARGB_8888 bitmaps, and the filling and
 * recoloured picker icons are turned from white to a chosen colour. Stroke icons are drawn fresh
 * on a 100 by 100 bitmap, either as a circle sized to the thickness or by replaying a one-point
 * stroke through the inherited canvas using settings from buildStrokeSettings.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.cp;
import com.samsung.spen.canvas.listener.ToolTypeUtils;
import com.samsung.spen.style.PenStyle;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spen.style.TextInfo;

import java.io.IOException;
import java.io.InputStream;

public class HoverPointerView extends CanvasView {
    /**
     * Shared by every instance. SettingViewControllerImpl.applySettingView sets it from the
     * resource map, and a null value skips straight to the class path lookup.
     */
    private static String assetBasePath = null;
    /**
     * Set only after a stroke has been replayed through the inherited canvas, and releaseResources
     * disposes the canvas only in that case.
     */
    private boolean drawn = false;
    private Context context = null;

    public HoverPointerView(Context context) {
        super(context);
        this.context = context;
    }

    // Index 0: text pointer, 1: filling pointer, 2: picker pointer.
    private Bitmap loadPointerBitmap(int index) {
        // Looks in the assets under assetBasePath first, then falls back to assets/ on the class
        // path. An index other than 0, 1 or 2 finds no path in either step and yields null.
        String filePath = null;
        String resPath = null;
        InputStream inputStream = null;
        if (assetBasePath != null) {
            if (index == 0) {
                resPath = assetBasePath + "/" + "sdk_embeded_icon/hover_pointer_text.png";
            } else if (index == 1) {
                resPath = assetBasePath + "/" + "sdk_embeded_icon/hover_pointer_filling.png";
            } else if (index == 2) {
                resPath = assetBasePath + "/" + "sdk_embeded_icon/hover_pointer_picker.png";
            }
            if (resPath != null) {
                try {
                    inputStream = this.context.getAssets().open(resPath);
                } catch (IOException e1) {
                    // A missing asset only prints the trace. inputStream stays null, so the class
                    // path lookup below still runs.
                    e1.printStackTrace();
                }
            }
        }
        if (inputStream == null) {
            if (index == 0) {
                filePath = "sdk_embeded_icon/hover_pointer_text.png";
            } else if (index == 1) {
                filePath = "sdk_embeded_icon/hover_pointer_filling.png";
            } else if (index == 2) {
                filePath = "sdk_embeded_icon/hover_pointer_picker.png";
            }
            if (filePath != null) {
                inputStream = getClass().getClassLoader().getResourceAsStream("assets/" + filePath);
            }
        }
        if (inputStream == null) {
            return null;
        }
        // decodeStream returns null for data it cannot decode, so callers still check the bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Static, so it changes the lookup for every HoverPointerView, including ones already built.
     */
    public static void setAssetBasePath(String base) {
        assetBasePath = base;
    }

    /**
     * Returns null when forCustomIcon is set. Otherwise returns the picker icon with every pure
     * white pixel recoloured to the RGB of color, keeping each pixel's own alpha.
     */
    public Drawable createRecoloredPickerDrawable(int color, boolean forCustomIcon) {
        if (forCustomIcon) {
            return null;
        }

        Drawable drawable = null;
        Bitmap bitmap = loadPointerBitmap(2);
        if (bitmap != null) {
            // A decoded bitmap may be immutable, and setPixels throws on one, so the pixels are
            // edited on a mutable copy.
            Bitmap mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (mutableCopy != null) {
                recolorBitmap(mutableCopy, Color.WHITE, color);
                drawable = new BitmapDrawable(getResources(), mutableCopy);
            }
        }
        return drawable;
    }

    /**
     * A null style or a custom icon yields null. Otherwise returns the filling icon recoloured
     * from white to the style's colour.
     */
    public Drawable createFillingPointerDrawable(PenStyle style, boolean forCustomIcon) {
        if (style == null) {
            return null;
        }

        if (forCustomIcon) {
            return null;
        }

        Drawable drawable = null;
        Bitmap bitmap = loadPointerBitmap(1);
        if (bitmap != null) {
            Bitmap mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (mutableCopy != null) {
                recolorBitmap(mutableCopy, Color.WHITE, style.getColor());
                drawable = new BitmapDrawable(getResources(), mutableCopy);
            }
        }
        return drawable;
    }

    /**
     * There are three cases. A custom icon comes from createCanvasHoverPointerForStroke at 100 by
     * 100. Raw tool type 4 gets an outline circle. Any other tool replays a stroke through the
     * inherited canvas.
     */
    public Drawable createStrokePointerDrawable(StrokeInfo2 info, boolean forCustomIcon) {
        Drawable drawable = null;
        if (info == null) {
            return null;
        }
        if (forCustomIcon) {
            cp settings = buildStrokeSettings(info);
            drawable = new BitmapDrawable(getResources(), createCanvasHoverPointerForStroke(settings, 100, 100));
        } else if (info.getToolType() == 4) {
            Bitmap backingBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(backingBitmap);

            // Outline circle sized to the stroke thickness.
            int thicknessPx = (int) info.getThickness();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
            // The radius is half the truncated thickness, centred on the 100 by 100 bitmap. For
            // example, a thickness of 30.7 truncates to 30, which gives a radius of 15.
            canvas.drawCircle(50.0f, 50.0f, thicknessPx / 2.0f, paint);
            drawable = new BitmapDrawable(getResources(), backingBitmap);
        } else {
            // Clears earlier strokes so that only this one is rendered into the icon.
            clearAll(false);
            setPenSettingInfo(buildStrokeSettings(info));
            // Sends a down, five moves and an up, all at the centre (50, 50) with pressure 1, so
            // the stroke never leaves one point.
            drawStrokePoint(MotionEvent.ACTION_DOWN, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
            for (int idx = 0; idx < 5; idx++) {
                drawStrokePoint(MotionEvent.ACTION_MOVE, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
            }
            drawStrokePoint(MotionEvent.ACTION_UP, 50.0f, 50.0f, 1.0f, 1, System.currentTimeMillis(), System.currentTimeMillis());
            Bitmap backingBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            // The fresh 100 by 100 bitmap is passed to the inherited onDraw overload and then
            // becomes the icon.
            onDraw(backingBitmap);
            drawn = true;
            drawable = new BitmapDrawable(getResources(), backingBitmap);
        }
        return drawable;
    }

    /**
     * info is read only by the null check; the text icon is used as loaded, without recolouring.
     */
    public Drawable createTextPointerDrawable(TextInfo info, boolean forCustomIcon) {
        if (info == null) {
            return null;
        }

        if (forCustomIcon) {
            return null;
        }

        Drawable drawable = null;
        Bitmap bitmap = loadPointerBitmap(0);
        if (bitmap != null) {
            Bitmap mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            drawable = new BitmapDrawable(getResources(), mutableCopy);
        }
        return drawable;
    }

    /**
     * Uses the same picker asset as createRecoloredPickerDrawable, but keeps its colours as
     * loaded.
     */
    public Drawable createPickerDrawable(boolean forCustomIcon) {
        if (forCustomIcon) {
            return null;
        }

        Drawable drawable = null;
        Bitmap bitmap = loadPointerBitmap(2);
        if (bitmap != null) {
            Bitmap mutableCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            drawable = new BitmapDrawable(getResources(), mutableCopy);
        }
        return drawable;
    }

    /**
     * Maps the tool type to a pen type first, then applies thickness, alpha and colour for that
     * pen type. Null info yields null.
     */
    cp buildStrokeSettings(StrokeInfo2 info) {
        if (info == null) {
            return null;
        }

        int toolType = info.getToolType();
        float thickness = info.getThickness();
        int color = info.getColor();

        cp settings = new cp();
        final int penType = ToolTypeUtils.toPenType(toolType);
        settings.d(penType);

        // Set pen thickness
        int thicknessPx = (int) thickness;
        // Truncating a thickness under 1, such as 0.4 to 0, would leave zero, so the floor is 1.
        if (thicknessPx <= 0) {
            thicknessPx = 1;
        }
        // penType comes from ToolTypeUtils, not the raw tool type. Pen type 4 is capped at 69 and
        // every other type at 72: 80.5 becomes 80, then 69 or 72.
        if (penType == 4) {
            int thicknessLimit = 69;
            if (thicknessPx > thicknessLimit) {
                thicknessPx = thicknessLimit;
            }
            settings.e(thicknessPx);
            settings.h(thicknessPx);
        } else {
            settings.a(penType, thicknessPx > 72 ? 72 : thicknessPx);
        }

        // Set pen alpha
        final int alpha = Color.alpha(color);
        // The alpha is the top byte of the colour, from 0 to 255; for example, 0x80FF0000 gives
        // 128.
        settings.g(alpha);
        settings.c(penType, alpha);

        // Set pen color
        settings.f(color);
        settings.b(penType, color);
        return settings;
    }

    /**
     * Disposes the inherited canvas only if createStrokePointerDrawable has replayed a stroke on
     * it.
     */
    public void releaseResources() {
        if (drawn) {
            super.dispose();
        }
    }

    /**
     * Swaps fromColor for toColor on every pixel whose RGB matches exactly, keeping that pixel's
     * alpha. Always returns true.
     */
    boolean recolorBitmap(Bitmap bitmap, int fromColor, int toColor) {
        // Both colours lose their alpha byte so that the match is made on RGB alone.
        fromColor &= 0x00FFFFFF;
        toColor &= 0x00FFFFFF;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int count = width * height;
        int[] pixels = new int[count];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int idx = 0; idx < count; idx++) {
            // The signed shift sign-extends for alpha 128 and above, but shifting left by 24 again
            // drops those bits, so the alpha survives. For example, 0x80FFFFFF recoloured to blue
            // becomes 0x800000FF.
            int alpha = (pixels[idx] & 0xFF000000) >> 24;
            int rgb = pixels[idx] & 0x00FFFFFF;
            if (rgb == fromColor) {
                pixels[idx] = (alpha << 24) | toColor;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    /**
     * Returns null for a custom icon. Otherwise returns a black outline circle of fixed radius 25
     * on a 100 by 100 bitmap, independent of any stroke.
     */
    public Drawable createCircleDrawable(boolean forCustomIcon) {
        if (forCustomIcon) {
            return null;
        }
        Bitmap backingBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(backingBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(50.0f, 50.0f, 25, paint);
        return new BitmapDrawable(getResources(), backingBitmap);
    }
}
