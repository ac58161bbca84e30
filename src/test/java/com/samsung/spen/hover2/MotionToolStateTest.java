/*
 * Checks the MotionToolState that MotionStateFactory builds from a one-pointer ACTION_DOWN,
 * printing its four checks as a string. HoverUtils.isAndroid4 reads Build.VERSION.RELEASE to
 * choose the reading. On other releases the meta state alone decides; on "4." releases the tool
 * type and button state decide.
 */
package com.samsung.spen.hover2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MotionToolStateTest {

	/** The four checks as "finger eraser pen secondary", each 1 or 0. */
	private static String tools(int toolType, int metaState, int buttonState) {
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.toolType = toolType;
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
				new MotionEvent.PointerProperties[] {p}, new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()},
				metaState, buttonState, 1, 1, 0, 0, 0, 0);
		MotionToolState s = MotionStateFactory.create(e);
		return (s.isFingerTool() ? 1 : 0) + " " + (s.isEraserTool() ? 1 : 0) + " " + (s.isPenTool() ? 1 : 0) + " "
				+ (s.isSecondaryButtonPressed() ? 1 : 0);
	}

	@Test
	public void toolStateOnFourAndOtherReleases() {
		// Build.VERSION.RELEASE is static, so it is saved here and restored in finally to keep
		// later tests in the same run unaffected.
		String release = Build.VERSION.RELEASE;
		// Other releases read the meta state; the button state is not looked at.
		assertFalse(HoverUtils.isAndroid4());
		// A stylus with the secondary button still reads as finger here, because only the meta
		// state is consulted.
		assertEquals("1 0 0 0", tools(MotionEvent.TOOL_TYPE_STYLUS, 0, MotionEvent.BUTTON_SECONDARY));
		assertEquals("0 0 1 0", tools(MotionEvent.TOOL_TYPE_FINGER, 512, 0));
		assertEquals("0 1 0 0", tools(MotionEvent.TOOL_TYPE_FINGER, 1024, 0));
		// Meta state 2560 reads as eraser plus secondary button, with the pen check off.
		assertEquals("0 1 0 1", tools(MotionEvent.TOOL_TYPE_FINGER, 2560, 0));
		try {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.1.2");
			assertTrue(HoverUtils.isAndroid4());
			// "4." releases read the tool type (finger 1 -> 0, stylus 2 -> 512 the pen, eraser 4 -> 1024)
			// and the button state.
			assertEquals("1 0 0 0", tools(MotionEvent.TOOL_TYPE_FINGER, 1024, 0));
			assertEquals("0 0 1 1", tools(MotionEvent.TOOL_TYPE_STYLUS, 0, MotionEvent.BUTTON_SECONDARY));
			assertEquals("0 1 0 0", tools(MotionEvent.TOOL_TYPE_ERASER, 0, 0));
			// A mouse, like any tool type that is neither stylus nor eraser, reads as finger.
			assertEquals("1 0 0 0", tools(MotionEvent.TOOL_TYPE_MOUSE, 0, 0));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
		}
	}
}
