/*
 * Walks through the pen library's main pieces on data built in the test, printing each outcome and
 * asserting the key ones. SAMM text and image objects are serialized and parsed back, and
 * MotionStateFactory classifies a stylus touch and a finger touch built by touch().
 * HoverPointerView draws a stroke pointer bitmap. A SettingViewControllerImpl is wired to a proxy
 * setting view, so events fired on the listener it hands over arrive at the app's
 * TextSettingListener.
 */
package com.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.samsung.samm.common.SObjectFilling;
import com.samsung.samm.common.SObjectText;
import com.samsung.samm.lib.objects.ImageObject;
import com.samsung.samm.lib.objects.TextObject;
import com.samsung.spen.canvas.listener.SettingViewProvider;
import com.samsung.spen.hover.HoverPointerView;
import com.samsung.spen.hover.SettingViewControllerImpl;
import com.samsung.spen.hover2.MotionStateFactory;
import com.samsung.spen.hover2.MotionToolState;
import com.samsung.spen.style.StrokeInfo2;
import com.samsung.spensdk.listener.TextSettingListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The S Pen fragment's main calls on input made here; each step prints what happens. */
@RunWith(RobolectricTestRunner.class)
public class SpenExampleTest {
    /**
     * Robolectric's application context, used for the hover view and the controller.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void example() {
        // 1. A text object and an image object written as SAMM records and read back.
        SObjectText text = new SObjectText();
        text.setText("Hello S Pen");
        text.setFontName("Sans");
        text.setBGColor(0xFFFFFF00);
        text.setTextAlign(1, 2);
        text.setRect(new RectF(10, 20, 110, 60));
        // Serialized with no shift, then parsed by a second TextObject into a fresh SObjectText;
        // parse returns the bytes it consumed, which must equal the record length.
        byte[] record = new TextObject(null, text).serialize(0, 0);
        SObjectText textBack = new SObjectText();
        int used = new TextObject(null, textBack).parse(record, 0);
        System.out.printf("text record: %d bytes, parse used %d -> \"%s\" font %s bg %08X align %d/%d rect %s%n",
                record.length, used, textBack.getText(), textBack.getFontName(), textBack.getBGColor(),
                textBack.getHorizTextAlign(), textBack.getVertTextAlign(), textBack.getRect());
        assertEquals("Hello S Pen", textBack.getText());
        assertEquals(record.length, used);

        SObjectFilling image = new SObjectFilling();
        image.setRect(new RectF(0, 0, 64, 64));
        image.setFillPoint(new PointF(30, 40));
        // The image id goes in under the encode key and comes back from parse under a different
        // key, as 7 both times.
        image.putTempData("SAMM___LIBRARY___ENCODE___IMAGE___ID___KEY", 7);
        // serialize(5, 5) shifts the fill point, so (30, 40) is read back as (35, 45).
        record = new ImageObject(null, image).serialize(5, 5);
        SObjectFilling imageBack = new SObjectFilling();
        used = new ImageObject(null, imageBack).parse(record, 0);
        int id = imageBack.getTempIntData("SAMM___LIBRARY___IMAGE___ID___KEY", -1);
        System.out.printf("image record (moved by 5,5): %d bytes, parse used %d -> fill point %s, image id %d, rect %s%n",
                record.length, used, imageBack.getFillPoint(), id, imageBack.getRect());
        assertEquals(new PointF(35, 45), imageBack.getFillPoint());
        assertEquals(7, id);

        // 2. The tool behind a stylus event (side button held) and a finger event, on a "4." release.
        ShadowBuild.setVersionRelease("4.1.2");
        for (int tool : new int[] {MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.TOOL_TYPE_FINGER}) {
            // Each touch gives a state in which only the matching tool flag is true: pen for the
            // stylus, finger for the finger.
            MotionToolState state = MotionStateFactory.create(touch(tool));
            System.out.printf("%s: finger=%b pen=%b eraser=%b secondary button=%b%n",
                    tool == MotionEvent.TOOL_TYPE_STYLUS ? "stylus, side button held" : "finger",
                    state.isFingerTool(), state.isPenTool(), state.isEraserTool(), state.isSecondaryButtonPressed());
            assertEquals(tool == MotionEvent.TOOL_TYPE_FINGER, state.isFingerTool());
            assertEquals(tool == MotionEvent.TOOL_TYPE_STYLUS, state.isPenTool());
        }

        // 3. A hover pointer for a 12 px blue pen stroke.
        HoverPointerView pointers = new HoverPointerView(context);
        Bitmap pointer = ((BitmapDrawable) pointers.createStrokePointerDrawable(new StrokeInfo2(1, 12f, Color.BLUE), false)).getBitmap();
        System.out.printf("stroke hover pointer: %dx%d bitmap%n", pointer.getWidth(), pointer.getHeight());
        // The assertion fixes only the width, at 100 pixels; the height is just printed. The
        // view's resources are released once the bitmap has been read.
        assertEquals(100, pointer.getWidth());
        pointers.releaseResources();

        // 4. A font size change from the setting view reaches the app's listener through the controller.
        TextSettingListener[] registered = new TextSettingListener[1];
        // A dynamic proxy stands in for SettingViewProvider. It keeps the listener passed to
        // onSetOnSCanvasLayoutTextSettingListener and answers every call with false, 0 or null
        // according to return type, since a null from a boolean or int method would throw
        // NullPointerException when unboxed.
        SettingViewProvider settingView = (SettingViewProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SettingViewProvider.class}, (p, m, a) -> {
                    if (m.getName().equals("onSetOnSCanvasLayoutTextSettingListener"))
                        registered[0] = (TextSettingListener) a[0];
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
                });
        List<String> heard = new ArrayList<>();
        SettingViewControllerImpl controller = new SettingViewControllerImpl(context, true);
        // Once both calls have run, the controller has given the setting view its own listener,
        // which registered[0] holds.
        controller.setSettingViewProvider(settingView);
        controller.setTextSettingListener(new TextSettingListener() {
            public void onFontSizeChanged(int fontSize) { heard.add("font size " + fontSize); }
            public void onFontChanged(String font) { heard.add("font " + font); }
            public void onAlignChanged(int align) { }
            public void onStyleChanged(int style) { }
            public void onSpacingChanged(int spacing) { }
        });
        System.out.println("setting view was given: " + registered[0].getClass().getSimpleName());
        // Firing on the setting view's listener must reach the app's listener in order, giving
        // exactly the two strings asserted below.
        registered[0].onFontSizeChanged(24);
        registered[0].onFontChanged("Serif");
        System.out.println("app's listener heard: " + heard);
        assertEquals(List.of("font size 24", "font Serif"), heard);
        // 4 is accepted as a setting view type and 5 is not.
        assertTrue(SettingViewControllerImpl.isSettingViewType(4) && !SettingViewControllerImpl.isSettingViewType(5));
    }

    /**
     * Builds a one-pointer ACTION_DOWN at time 0 with zeroed coordinates. A stylus also gets
     * BUTTON_SECONDARY in the button state, standing for the held side button; a finger gets no
     * buttons.
     */
    private static MotionEvent touch(int toolType) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = toolType;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        int buttons = toolType == MotionEvent.TOOL_TYPE_STYLUS ? MotionEvent.BUTTON_SECONDARY : 0;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, new MotionEvent.PointerProperties[] {properties},
                new MotionEvent.PointerCoords[] {coords}, 0, buttons, 1f, 1f, 0, 0, 0, 0);
    }
}
