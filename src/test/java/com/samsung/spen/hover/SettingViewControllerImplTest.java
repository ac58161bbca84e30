/*
 * Tests SettingViewControllerImpl against proxies that log every call, keep each method's first
 * argument, and answer true, 7 or null depending on the return type. The provider receives the
 * controller's own listeners, taken from the given map. Each forwarded change reaches the test's
 * listener first; filling, font and colour changes then reread the style and request the matching
 * icon transform. Other tests cover touch dispatch by tool type, the 1 to 4 range of setting view
 * types, and initialize with the default provider.
 */
package com.samsung.spen.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.spen.canvas.listener.SettingViewProvider;
import com.samsung.spen.canvas.option.SettingOptionsCallback;
import com.samsung.spensdk.listener.DrawableTransformer;
import com.samsung.spensdk.listener.ExtendedTouchListener;
import com.samsung.spensdk.listener.IndexListener;
import com.samsung.spensdk.listener.SettingsListener;
import com.samsung.spensdk.listener.TextSettingListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SettingViewControllerImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> given = new HashMap<>();

    /** Records each call; booleans answer true, ints 7, anything else null. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            // Only a single, non-array argument is printed, so calls with several arguments appear
            // in the log by name alone.
            calls.add(m.getName() + (a != null && a.length == 1 && !(a[0] instanceof Object[]) ? "(" + a[0] + ")" : ""));
            // given keeps the latest first argument for each method, which is how the test gets
            // hold of the wrapped listeners and the touch listener.
            given.put(m.getName(), a == null ? null : a[0]);
            Class<?> r = m.getReturnType();
            // Because int methods answer 7, getSettingViewSizeOption returns 7 for valid types.
            return r == boolean.class ? Boolean.TRUE : r == int.class ? Integer.valueOf(7) : null;
        }));
    }

    @Test
    public void forwardersCallTheListenerThenRefreshTheIcon() {
        ShadowBuild.setVersionRelease("4.1.2");
        shadowOf(context.getPackageManager()).setSystemFeature("com.sec.feature.hovering_ui", true);
        SettingViewControllerImpl controller = new SettingViewControllerImpl(context, true);
        controller.setSettingViewProvider(recorder(SettingViewProvider.class));
        controller.setSettingOptionsCallback(new SettingOptionsCallback() {
            public boolean isOptionEnabled() { return false; }
            public int getOptionMode() { return 10; }
            public boolean isOptionActive() { return false; }
        });
        controller.setIconHandler(recorder(DrawableTransformer.class));
        controller.setHoverPointerMode(2);

        controller.setFillingSettingListener(recorder(IndexListener.class));
        controller.setTextSettingListener(recorder(TextSettingListener.class));
        controller.setPenEraserSettingListener(recorder(SettingsListener.class));
        calls.clear();
        ((IndexListener) given.get("onSetOnSCanvasLayoutFillingSettingListener")).onIndexSelected(3);
        TextSettingListener text = (TextSettingListener) given.get("onSetOnSCanvasLayoutTextSettingListener");
        text.onFontChanged("serif");
        text.onSpacingChanged(2);
        ((SettingsListener) given.get("onSetOnSCanvasLayoutPenEraserSettingListener")).onBooleanSettingChanged(true);
        ((SettingsListener) given.get("onSetOnSCanvasLayoutPenEraserSettingListener")).onColorChanged(5);
        // The transform follows the kind of setting changed, not option mode 10: the filling
        // change gives the pen and the font change gives the brush. Spacing and boolean changes
        // are passed on with no icon refresh.
        assertEquals(List.of("onIndexSelected(3)", "onGetSettingViewFillingInfo", "transformDrawableWithPen",
                "onFontChanged(serif)", "onGetSettingViewTextInfo", "transformDrawableWithBrush",
                "onSpacingChanged(2)", "onBooleanSettingChanged(true)",
                "onColorChanged(5)", "onGetSettingViewStrokeInfo", "transformDrawableWithEraser"), calls);

        calls.clear();
        controller.setFillingSettingListener(null);
        // A null listener reaches the provider directly, logged as null, so no wrapper is made.
        assertEquals(List.of("onSetOnSCanvasLayoutFillingSettingListener(null)"), calls);
    }

    @Test
    public void touchesReachTheCallbackOfTheirTool() {
        ShadowBuild.setVersionRelease("4.1.2");
        SettingViewControllerImpl controller = new SettingViewControllerImpl(context, false);
        controller.setSettingViewProvider(recorder(SettingViewProvider.class));
        controller.setTouchEventListener(recorder(ExtendedTouchListener.class));
        View.OnTouchListener touches = (View.OnTouchListener) given.get("onSetOnTouchListener");
        calls.clear();
        // A stylus stroke whose side button goes down then up, then the eraser end, then a finger.
        int[][] events = {{MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.BUTTON_SECONDARY}, {MotionEvent.TOOL_TYPE_STYLUS, 0},
                {MotionEvent.TOOL_TYPE_ERASER, 0}, {MotionEvent.TOOL_TYPE_FINGER, 0}};
        for (int[] e : events) {
            MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
            p.toolType = e[0];
            // Every event is a one-pointer ACTION_MOVE; only the tool type and the button state
            // vary, and onTouch answers true each time.
            assertTrue(touches.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {p},
                    new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, e[1], 1, 1, 0, 0, 0, 0)));
        }
        // Four events produce six callbacks, so some events reach more than one callback, in this
        // order.
        assertEquals(List.of("onTouchHover", "onTouchFinish", "onTouchHover", "onTouchCancel", "onTouchBegin", "onTouchConsume"), calls);
    }

    @Test
    public void settingViewTypesAreOneToFour() {
        SettingViewControllerImpl controller = new SettingViewControllerImpl(context, false);
        controller.setSettingViewProvider(recorder(SettingViewProvider.class));
        calls.clear();
        for (int type : new int[] {0, 5}) {
            // Types 0 and 5 are out of range, and each call refuses or answers -1.
            assertFalse(controller.showSettingView(type, true));
            assertFalse(controller.isSettingViewVisible(type));
            assertFalse(controller.setSettingViewSizeOption(type, 1));
            assertEquals(-1, controller.getSettingViewSizeOption(type));
        }
        // The empty log shows that out-of-range types never reach the provider.
        assertEquals(List.of(), calls);
        for (int type = 1; type <= 4; type++) {
            assertTrue(controller.showSettingView(type, true));
            assertEquals(7, controller.getSettingViewSizeOption(type));
        }
        // Each of types 1 to 4 makes two provider calls, one to show and one for the size: 4 × 2 =
        // 8.
        assertEquals(8, calls.size());
    }

    @Test
    public void initializeWithoutASettingViewAddsNothing() {
        // The default provider makes no setting view, so the container stays empty.
        FrameLayout container = new FrameLayout(context);
        // With a null second argument and empty maps, initialize still reports true.
        assertTrue(new SettingViewControllerImpl(context, false).initialize(container, null, new HashMap(), new HashMap()));
        assertEquals(0, container.getChildCount());
    }
}
