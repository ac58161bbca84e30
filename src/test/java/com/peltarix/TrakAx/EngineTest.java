/*
 * Runs MainActivity with its engine through a full life cycle: launch, surface callbacks, the
 * focused frame loop, pause and resume, then stop and destroy. Each step is checked by the engine
 * call names printed to System.err and captured by Launch.err. The touch and key test dispatches
 * synthetic events to the activity and reads both the shared touch record in
 * TrakAxGlobals.gUiTouchData and the handler calls that were printed. The last test runs
 * FrameDrawRunnable by hand and flips each MainActivity gate flag by reflection, showing that any
 * single flag suppresses drawing and that a pending licence check stops the runnable from
 * re-posting itself.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The engine behind the licence check: start, surface, frame loop, touches, keys, life cycle. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void engineRunsOnItsSurfaceAndStopsWithTheActivity() throws Exception {
        // A one-element array holds the controller so the lambda passed to Launch.err can assign
        // it.
        ActivityController<MainActivity>[] controller = new ActivityController[1];
        // A licensed launch with no intent; the captured output must show the engine init
        // returning 0 and its call back into Java.
        String started = Launch.err(() -> controller[0] = Launch.main(null, true));
        MainActivity activity = controller[0].get();
        assertNotNull(activity.theTrakAxBridge);
        assertTrue(started, started.contains("TrakAxInit() = 0, called JavaInterface.voidCallFromCPP"));
        // The call back into Java also logs under the TrakAx tag, which ShadowLog exposes.
        assertTrue(ShadowLog.getLogsForTag("TrakAx").stream().anyMatch(l -> l.msg.equals("voidCallFromCPP()!")));
        assertSame(activity.masterContainer, activity.surfaceView.getParent());

        SurfaceHolder holder = activity.surfaceView.getHolder();
        String surface = Launch.err(() -> {
            // Robolectric creates no surface of its own, so every registered holder callback is
            // invoked by hand with a 320x470 size; the touch handler is then initialised with the
            // width, 320.
            for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 320, 470);
            }
        });
        assertTrue(activity.surfaceReady);
        assertTrue(surface, surface.contains("NativeSetSurface(") && surface.contains("NativeChangedSurface(")
                && surface.contains("InitTouchHandler(320)"));

        // The frame loop draws once the window has focus, and not while paused.
        controller[0].windowFocusChanged(true);
        // Advances 60 frame periods with the window focused; at least one NativeDrawFrame() must
        // be printed.
        assertTrue(Launch.err(() -> frames(activity, 60)).contains("NativeDrawFrame()"));
        // 25 frames per second gives a frame delay of 1000 / 25 = 40 ms.
        SystemUtilities.JNIsetUiPaintFps(25);
        assertEquals(40, activity.frameDelayMillis);
        // While paused, 60 frame periods (2400 ms at 40 ms) pass without a draw, and the pause and
        // resume calls themselves still reach the engine.
        String paused = Launch.err(() -> {
            controller[0].pause();
            frames(activity, 60);
            controller[0].resume();
        });
        assertTrue(paused, paused.contains("NativeOnPause()") && paused.contains("NativeOnResume()"));
        assertFalse(paused, paused.contains("NativeDrawFrame()"));
        // Resuming clears the paused flag again.
        assertFalse(activity.paused);

        // Pause, stop and destroy run in that order; stop reaches NativeOnStop(), and the teardown
        // releases the touch handler and de-initialises the engine with result 0.
        String stopped = Launch.err(() -> controller[0].pause().stop().destroy());
        assertTrue(stopped, stopped.contains("NativeOnStop()") && stopped.contains("DeInitTouchHandler()")
                && stopped.contains("TrakAxDeinit() = 0"));
        assertTrue(activity.destroyed);
    }

    /**
     * Idles the main looper in virtual time for count frame periods, so any frame posts that fall
     * due in that time run; for example 60 at 40 ms advances 2400 ms.
     */
    private static void frames(MainActivity activity, int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(count * activity.frameDelayMillis));
    }

    @Test
    public void touchesAndKeysReachTheEngine() throws Exception {
        MainActivity activity = Launch.licensed();
        // Two pointers with ids 3 and 7 and their own positions and pressures make up one
        // ACTION_POINTER_DOWN event.
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        properties[0].id = 3;
        properties[1].id = 7;
        coords[0].x = 10;
        coords[0].y = 20;
        coords[0].pressure = 0.5f;
        coords[1].x = 30;
        coords[1].y = 40;
        coords[1].pressure = 1f;
        // The action word is ACTION_POINTER_DOWN (5) combined with index 1 shifted into the
        // pointer-index bits, so the pointer going down is the second one, id 7.
        MotionEvent second = MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        String touch = Launch.err(() -> activity.dispatchTouchEvent(second));
        // The touch record is shared global state that this event overwrites; the id slot after
        // the two live pointers holds -1.
        uiTouchData data = TrakAxGlobals.gUiTouchData;
        assertEquals(2, data.iCurrentTouchPoints);
        assertArrayEquals(new int[] { 3, 7, -1 }, java.util.Arrays.copyOf(data.iPointerId, 3));
        assertEquals(30, data.iPosX[1]);
        assertEquals(40, data.iPosY[1]);
        assertEquals(0.5f, data.flPressure[0], 0f);
        // The second pointer's slot records the masked action 5 and the action index 1.
        assertEquals(MotionEvent.ACTION_POINTER_DOWN, data.iAction[1]);
        assertEquals(1, data.iActionIndex[1]);
        // The engine line begins with 7, the id at the action index, and 2, the pointer count,
        // then lists each pointer with its pressure to two decimals.
        assertTrue(touch, touch.contains("UpdateTouchHandler(7, 2, [id 3 at 10,20 pressure 0.50 action 5 index 1]"
                + " [id 7 at 30,40 pressure 1.00 action 5 index 1])"));

        // A held touch is a long press; two quick taps are a double tap.
        String gestures = Launch.err(() -> {
            // A down event, then idling 100 ms past the long-press timeout, fires LongPressHandler
            // at 50,60 before the up event arrives.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 60, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 50, 60, 0));
            // Two seconds later comes a tap, then a second down 150 ms after the first down and
            // 100 ms after its up, which is quick enough to count as a double tap at 70,80.
            long later = now + 2000;
            activity.dispatchTouchEvent(MotionEvent.obtain(later, later, MotionEvent.ACTION_DOWN, 70, 80, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(later, later + 50, MotionEvent.ACTION_UP, 70, 80, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(later + 150, later + 150, MotionEvent.ACTION_DOWN, 70, 80, 0));
        });
        assertTrue(gestures, gestures.contains("LongPressHandler(50, 60)") && gestures.contains("DoubleClickHandler(70, 80)"));

        // Back goes to BackButtonHandler(), and Menu (key code 82) goes to ButtonPress with true
        // on down and false on up.
        String keys = Launch.err(() -> {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        assertTrue(keys, keys.contains("BackButtonHandler()") && keys.contains("ButtonPress(82, true)")
                && keys.contains("ButtonPress(82, false)"));
        // Back is handed to the engine rather than finishing the activity.
        assertFalse(activity.isFinishing());
    }

    /** FrameDrawRunnable draws only when every flag allows it, and stops repeating while a licence check is pending. */
    @Test
    public void frameDrawRunsOnlyWhenTheFlagsAllowIt() throws Exception {
        // A new runnable on the activity's handler, run by hand instead of by the looper.
        MainActivity activity = Launch.licensed();
        FrameDrawRunnable frame = new FrameDrawRunnable(activity, activity.handler);
        // Opens the two gates that need a surface and window focus, so that with the other flags
        // at their launch values the frame draws.
        activity.surfaceReady = true;
        activity.windowFocused = true;
        assertTrue(Launch.err(() -> draw(frame, 60)).contains("NativeDrawFrame()"));
        // A draw re-posts the runnable on the handler for the next frame.
        assertTrue(activity.handler.hasCallbacks(frame));

        // Each name is a MainActivity boolean; the first two must be true to draw and the rest
        // false, so inverting any one of them alone must stop the draw.
        String[] blocking = { "surfaceReady", "windowFocused", "progressShowing", "paused", "destroyed",
                "licenceDialogShowing", "quitDialogShowing", "loading" };
        for (String flag : blocking) {
            java.lang.reflect.Field field = MainActivity.class.getDeclaredField(flag);
            boolean open = field.getBoolean(activity);
            field.setBoolean(activity, !open);
            // Empty captured output means 60 runs printed no NativeDrawFrame(); the flag is
            // restored before the next one is tried.
            assertEquals(flag, "", Launch.err(() -> draw(frame, 60)));
            field.setBoolean(activity, open);
        }

        // Removes the posts queued so far, so the check below sees only what this one run posts.
        activity.handler.removeCallbacks(frame);
        activity.licenceCheckPending = true;
        frame.run();
        assertFalse(activity.handler.hasCallbacks(frame));
    }

    /**
     * Calls run directly count times, so each call is one draw attempt with no looper and no
     * delay.
     */
    private static void draw(Runnable frame, int count) {
        for (int i = 0; i < count; i++) {
            frame.run();
        }
    }
}
