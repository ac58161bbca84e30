/*
 * Exercises the hover pointer icon code on a Robolectric device set to release "4.1.2" with the
 * hovering system feature. It covers which drawable transform SettingViewControllerImpl requests
 * for each canvas mode, HoverPointerManager's icon index range, and HoverPointerView's bitmap
 * builders. The transformer proxy records each method name and style, and returns its last
 * argument, so the controller gets a drawable back. The options callback reads the mode, enabled
 * and active fields on every call, so the test steers the controller by changing them between
 * calls.
 */
package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.samsung.spen.canvas.listener.SettingViewProvider;
import com.samsung.spen.canvas.option.SettingOptionsCallback;
import com.samsung.spen.style.PenStyle;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spen.style.TextInfo;
import com.samsung.spensdk.listener.DrawableTransformer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class HoverPointerManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final StrokeInfo2 stroke = new StrokeInfo2(1, 10f, 0xFF0000FF);
    private final List<String> transforms = new ArrayList<>();
    private final List<Object> styles = new ArrayList<>();
    private int optionMode;
    private boolean enabled;
    private boolean active;

    @Before
    public void hoverDevice() {
        // Both the "4." release and the feature flag are set before each test; iconIndexRange
        // later turns the feature off to see the refusal.
        ShadowBuild.setVersionRelease("4.1.2");
        shadowOf(context.getPackageManager()).setSystemFeature("com.sec.feature.hovering_ui", true);
    }

    /** Records which transform is asked for, with the style it is given. */
    private DrawableTransformer transformer() {
        return (DrawableTransformer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DrawableTransformer.class}, (p, m, a) -> {
                    transforms.add(m.getName());
                    // Two-argument transforms carry the style first, while one-argument ones
                    // record null, which is what the mode 13 row expects through assertSame.
                    styles.add(a.length == 2 ? a[0] : null);
                    return a[a.length - 1];
                });
    }

    @Test
    public void iconFollowsCanvasMode() {
        TextInfo text = new TextInfo();
        PenStyle pen = new PenStyle();
        SettingViewControllerImpl controller = new SettingViewControllerImpl(context, true);
        controller.setSettingViewProvider((SettingViewProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SettingViewProvider.class}, (p, m, a) -> m.getName().equals("onGetSettingViewStrokeInfo")
                        ? stroke : m.getName().equals("onGetSettingViewTextInfo") ? text
                        : m.getName().equals("onGetSettingViewFillingInfo") ? pen : null));
        controller.setSettingOptionsCallback(new SettingOptionsCallback() {
            public boolean isOptionEnabled() { return enabled; }
            public int getOptionMode() { return optionMode; }
            public boolean isOptionActive() { return active; }
        });
        controller.setIconHandler(transformer());
        controller.setHoverPointerMode(2);
        // Switching to pointer mode 2 asks once for the plain transform, before any option mode is
        // set.
        assertEquals(List.of("transformDrawable"), transforms);

        // Each row holds an option mode, the style the provider should pass on, and the expected
        // transform. Modes 10 and 11 give the eraser with the stroke info, 12 the brush with the
        // text info, 14 the pen with the filling style, and 13 the plain transform with no style.
        Object[][] cases = {{10, stroke, "transformDrawableWithEraser"}, {11, stroke, "transformDrawableWithEraser"},
                {12, text, "transformDrawableWithBrush"}, {14, pen, "transformDrawableWithPen"}, {13, null, "transformDrawable"}};
        for (Object[] c : cases) {
            transforms.clear();
            styles.clear();
            optionMode = (Integer) c[0];
            controller.setHoverPointerEnabled(false);
            assertEquals(List.of(c[2]), transforms);
            assertSame(c[1], styles.get(0));
        }
        // Picker mode wins over the canvas mode, the built-in icon over both; mode 1 builds nothing.
        transforms.clear();
        active = true;
        controller.setHoverPointerEnabled(false);
        enabled = true;
        controller.setHoverPointerEnabled(false);
        enabled = active = false;
        controller.setHoverPointerMode(1);
        // Of the three calls since the clear, only one asks for a transform, and that one is the
        // background transform.
        assertEquals(List.of("transformDrawableBackground"), transforms);
    }

    @Test
    public void iconIndexRange() {
        HoverPointerManager manager = new HoverPointerManager(context);
        // Accepted indexes run from 1 to 9 inclusive, so 0 and 10 are refused.
        assertFalse(manager.setHoverIconIndex(0));
        assertTrue(manager.setHoverIconIndex(1));
        assertTrue(manager.setHoverIconIndex(9));
        assertFalse(manager.setHoverIconIndex(10));
        shadowOf(context.getPackageManager()).setSystemFeature("com.sec.feature.hovering_ui", false);
        // With the feature now off, even 5 is refused, so the feature is checked on each call and
        // not only at construction.
        assertFalse(manager.setHoverIconIndex(5));
    }

    @Test
    public void strokePointerAndRecolour() {
        HoverPointerView view = new HoverPointerView(context);
        // Both paths give a 100x100 bitmap: the stroke replayed on the canvas, or for tool type 4
        // an outline circle.
        for (StrokeInfo2 info : new StrokeInfo2[] {stroke, new StrokeInfo2(4, 30.9f, 0)}) {
            Bitmap bitmap = ((BitmapDrawable) view.createStrokePointerDrawable(info, false)).getBitmap();
            assertEquals(100, bitmap.getWidth());
            assertEquals(100, bitmap.getHeight());
        }
        // The eraser's outline: radius 15 (half the truncated thickness), hollow inside.
        Bitmap eraser = ((BitmapDrawable) view.createStrokePointerDrawable(new StrokeInfo2(4, 30.9f, 0), false)).getBitmap();
        assertEquals(0, eraser.getPixel(50, 50));
        assertTrue(Color.alpha(eraser.getPixel(65, 50)) > 0);
        assertEquals(0, eraser.getPixel(70, 50));
        // A null stroke info gives no drawable, and so does a default TextInfo.
        assertNull(view.createStrokePointerDrawable(null, false));
        assertNull(view.createTextPointerDrawable(new TextInfo(), true));

        // The filling and picker placeholders take the colour inside their white shape; the dark
        // outline and the clear corner keep theirs.
        PenStyle style = new PenStyle();
        style.setColor(0xFF3366FF);
        Bitmap filling = ((BitmapDrawable) view.createFillingPointerDrawable(style, false)).getBitmap();
        Bitmap picker = ((BitmapDrawable) view.createRecoloredPickerDrawable(0x80FF8800, false)).getBitmap();
        assertEquals(0xFF3366FF, filling.getPixel(12, 12));
        // The picker colour 0x80FF8800 reads back as 0xFFFF8800 inside the shape, with alpha FF
        // instead of 80.
        assertEquals(0xFFFF8800, picker.getPixel(12, 12));
        // The point (12, 1) lies on the outline, which keeps 0xFF202020 whatever colour was set.
        assertEquals(0xFF202020, filling.getPixel(12, 1));
        assertEquals(0, picker.getPixel(0, 0));
        view.releaseResources();
    }
}
