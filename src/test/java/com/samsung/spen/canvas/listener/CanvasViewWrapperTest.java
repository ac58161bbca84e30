package com.samsung.spen.canvas.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.samsung.samm.common.SObject;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.FillColorInfo;
import com.samsung.sdraw.ObjectChangeListener;
import com.samsung.sdraw.StrokeInfo;
import com.samsung.spen.canvas.ObjectManager;
import com.samsung.spensdk.listener.ObjectEventListener;
import com.samsung.spensdk.listener.ObjectSelectionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CanvasViewWrapperTest {
	/**
	 * One log shared by every recorder, so it shows the order of calls across the manager and the
	 * listeners. took() empties it.
	 */
	private final List<String> calls = new ArrayList<>();
	private final List<SObject> objects = new ArrayList<>();
	/**
	 * The test calls this listener directly, as the drawing engine would.
	 */
	private ObjectChangeListener engine;
	private CanvasViewWrapper wrapper;

	@Before
	public void setUp() {
		// The engine's view as the wrapper registers with it; the object listener is kept for the test.
		wrapper = new CanvasViewWrapper(new CanvasView(RuntimeEnvironment.getApplication()) {
			@Override
			public void setObjectChangeListener(ObjectChangeListener l) {
				engine = l;
			}
		});
	}

	/** Records each call as name(args), objects by class, and answers like a list of objects. */
	private <T> T recorder(Class<T> type) {
		// Calls with no arguments get a null args array, which the loop allows for. A method with
		// a primitive return that falls to the default null fails when the proxy unboxes it, so
		// such methods need a case.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
			StringBuilder s = new StringBuilder(m.getName()).append('(');
			for (int i = 0; args != null && i < args.length; i++)
				s.append(i > 0 ? "," : "").append(args[i] instanceof SObject ? args[i].getClass().getSimpleName() : args[i]);
			calls.add(s.append(')').toString());
			switch (m.getName()) {
			case "addObject":
				// A false second argument (a delete) and a repeated add leave the list unchanged.
				if ((Boolean) args[1] && !objects.contains(args[0]))
					objects.add((SObject) args[0]);
				return null;
			case "findObjectIndex":
				return objects.indexOf(args[0]);
			case "getObjectAt":
				// An index past the end gives null rather than throwing.
				return (Integer) args[0] < objects.size() ? objects.get((Integer) args[0]) : null;
			case "containsObject":
				return objects.contains(args[0]);
			case "findObject":
				return args[0];
			case "isStrokeAllowed":
				return true;
			default:
				return null;
			}
		}));
	}

	/**
	 * Each assertion sees only the calls made since the previous took().
	 */
	private String took() {
		String s = String.join(" ", calls);
		calls.clear();
		return s;
	}

	@Test
	public void startsUntrackedWithNullObjectList() {
		StrokeInfo stroke = new StrokeInfo();
		stroke.points = new PointF[] {new PointF(1, 2)};
		stroke.event_time = new long[] {5};
		wrapper.strokeListener = (points, times) -> calls.add("drawn " + points[0].x + " " + times[0]);
		wrapper.objectEventListener = recorder(ObjectEventListener.class);
		// With tracking off, only the stroke listener sees the points and times.
		engine.onObjectChanged(stroke, false, false);
		assertEquals("drawn 1.0 5", took());
		assertFalse(engine.onStrokeAdded(stroke));
		// With tracking on, the null object list finds no index: the ID stays new and nobody is told.
		wrapper.sObjectEnabled = true;
		engine.onObjectChanged(stroke, false, false);
		assertEquals(-1, stroke.getID());
		assertEquals("drawn 1.0 5", took());
		// Without an object list, a change of the whole list reaches nobody.
		wrapper.objectManager = null;
		engine.onSObjectListStateChanged(false);
		assertEquals("", took());
	}

	@Test
	public void objectEventsKeepTheListInStep() {
		wrapper.sObjectEnabled = true;
		wrapper.objectManager = recorder(ObjectManager.class);
		wrapper.objectEventListener = recorder(ObjectEventListener.class);
		wrapper.objectSelectionListener = recorder(ObjectSelectionListener.class);
		FillColorInfo fill = new FillColorInfo();
		fill.cachePath = "/c/f.png";

		// new object: it is added, its list index becomes its ID and the fill image path is kept
		engine.onObjectChanged(fill, false, false);
		assertEquals(0, fill.getID());
		assertEquals("/c/f.png", fill.cachePath);
		// The object is added first, then its index is looked up, and only then is the listener
		// told. This is why the ID is 0.
		assertEquals("addObject(SObjectFilling,true) findObjectIndex(SObjectFilling)"
				+ " onObjectInserted(SObjectFilling,false,false)", took());
		// known object: updated from the record, then added; undo and redo at once is refused
		fill.cachePath = "/c/g.png";
		engine.onObjectChanged(fill, false, false);
		// The fill path is kept as a temporary string extra on the stored object, under this key.
		assertEquals("/c/g.png", objects.get(0).getTempStringExtra("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY", null));
		assertEquals("getObjectAt(0) addObject(SObjectFilling,true) onObjectInserted(SObjectFilling,false,false)", took());
		// With undo and redo both set, the object is looked up but never added or reported.
		engine.onObjectChanged(fill, true, true);
		assertEquals("getObjectAt(0)", took());

		// delete goes through addObject(.., false); the listener is told while the list holds it
		engine.onObjectDeleted(fill, true, false, true);
		assertEquals("getObjectAt(0) addObject(SObjectFilling,false) containsObject(SObjectFilling)"
				+ " onObjectTransformed(SObjectFilling,true,false,true)", took());
		// With these flags the containment check is skipped, but the listener is still told.
		engine.onObjectDeleted(fill, false, true, false);
		assertEquals("getObjectAt(0) addObject(SObjectFilling,false) onObjectTransformed(SObjectFilling,false,true,false)",
				took());

		// a stroke record does not update a non-stroke object
		StrokeInfo stroke = new StrokeInfo();
		// ID 0 points at the fill object, so this stroke record only causes a lookup.
		stroke.setID(0);
		engine.onObjectUpdated(stroke, false, false);
		assertEquals("getObjectAt(0)", took());
		engine.onObjectSelected(fill, true);
		// Selection goes through findObject and an update before the selection listener hears of
		// it.
		assertEquals("getObjectAt(0) findObject(SObjectFilling,true) onObjectUpdated(SObjectFilling,true)"
				+ " onObjectSelected(SObjectFilling,true)",
				took());
		// A record that was never added makes no calls, not even the lookup.
		engine.onObjectSelected(new FillColorInfo(), true);
		assertEquals("", took());

		engine.onSObjectListStateChanged(true);
		engine.onSObjectListStateChanged(false);
		// true deselects everything before reporting. false clears the list before reporting.
		assertEquals("deselectAll() onAllObjectsChanged(true) clearObjects() onAllObjectsChanged(false)", took());

		// strokes are offered to the listener only with stroke tracking on
		assertFalse(engine.onStrokeAdded(stroke));
		wrapper.sObjectStrokeEnabled = true;
		assertTrue(engine.onStrokeAdded(stroke));
		assertEquals("isStrokeAllowed(SObjectStroke)", took());
	}
}
