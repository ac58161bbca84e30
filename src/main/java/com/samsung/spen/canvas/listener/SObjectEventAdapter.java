/*
 * Keeps the wrapper's object manager in step with drawing-engine object events, then notifies the
 * wrapper's object listeners. Engine objects are linked to managed SObjects by ID: a negative ID
 * marks an object not yet managed, and once it is added, its index in the manager becomes the ID,
 * so later delete, select and update events fetch the SObject with getObjectAt. Apart from the
 * stroke-drawn forwarding, every handler returns early while SObject support is off or no manager
 * is set. The isUndo and isRedo flags tell undo, redo and plain operations apart.
 */
package com.samsung.spen.canvas.listener;

import android.util.Log;

import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectStroke;
import com.samsung.sdraw.FillColorInfo;
import com.samsung.sdraw.ObjectChangeListener;
import com.samsung.sdraw.ObjectInfo;
import com.samsung.sdraw.StrokeInfo;

class SObjectEventAdapter implements ObjectChangeListener {

	private static final String TAG = "CanvasViewWrapper";

	final CanvasViewWrapper wrapper;

	SObjectEventAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	// called when an object is inserted
	@Override
	public void onObjectChanged(ObjectInfo objInfo, boolean isUndo, boolean isRedo) {
		// Stroke listeners get the points and event time before the SObject checks, so they hear
		// about strokes even when SObject support is off.
		if (wrapper.strokeListener != null && (objInfo instanceof StrokeInfo)) {
			final StrokeInfo stroke = (StrokeInfo) objInfo;
			wrapper.strokeListener.onStrokeDrawn(stroke.points, stroke.event_time);
		}
		if (!wrapper.sObjectEnabled || wrapper.objectManager == null)
			return;
		final int id = objInfo.getID();
		SObject sObj;
		// A negative ID means the object is new. An SObject is built and added, and its index in
		// the manager becomes the ID.
		if (id < 0) {
			sObj = ToolTypeUtils.createSObject(objInfo);
			if (sObj == null) {
				Log.e(TAG, "Fail to create SObject");
				return;
			}
			// The second argument true asks the manager to add; the delete handler passes false to
			// remove.
			wrapper.objectManager.addObject(sObj, true);
			// Sync ID
			final int index = wrapper.objectManager.findObjectIndex(sObj);
			// If the manager did not keep the object, as with the null manager that returns -1,
			// the ID stays negative and no listener is told.
			if (index < 0)
				return;
			// For example, if findObjectIndex returns 2, the engine object's ID becomes 2, and
			// later delete, select and update events call getObjectAt(2).
			objInfo.setID(index);
			if (objInfo instanceof FillColorInfo) { // keep the fill image path
				FillColorInfo fillInfo = (FillColorInfo) objInfo;
				// The path is read from the SObject's temporary extras, with null as the fallback
				// when the key is absent.
				fillInfo.cachePath = sObj.getTempStringExtra("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY", null);
			}
		} else {
			// A non-negative ID is the index the manager gave when the object was first added.
			sObj = wrapper.objectManager.getObjectAt(id);
			if (sObj == null) {
				Log.e(TAG, "Fail to get SObject");
				return;
			}
			if (isUndo && !isRedo) { // undo
				// undo delete inserts SObject (add)
				wrapper.objectManager.addObject(sObj, true);
			} else if (!isUndo && isRedo) { // redo
				// redo insert inserts SObject (add)
				wrapper.objectManager.addObject(sObj, true);
			} else if (!isUndo && !isRedo) { // usual insert
				// Only fill operations refresh the SObject from the engine's info before it is
				// re-added; other kinds are re-added unchanged.
				if (objInfo instanceof FillColorInfo) { // fill color
					if (!ToolTypeUtils.updateSObject(objInfo, sObj)) {
						Log.e(TAG, "Fail to Update SObject Filling");
						return;
					}
					final FillColorInfo fillInfo = (FillColorInfo) objInfo;
					fillInfo.cachePath = sObj.getTempStringExtra("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY", null);
				}
				wrapper.objectManager.addObject(sObj, true);
			} else {
				// Reached only when isUndo and isRedo are both true.
				Log.e(TAG, "Unexpected Insert.");
				return;
			}
		}
		// Insert listeners are told only after the manager has been updated, and never on any
		// earlier return.
		if (wrapper.objectEventListener != null)
			wrapper.objectEventListener.onObjectInserted(sObj, isUndo, isRedo);
	}

	// called when an object is deleted
	@Override
	public void onObjectDeleted(ObjectInfo objInfo, boolean isUndo, boolean isRedo,
			boolean isItemUpdated) {
		if (!wrapper.sObjectEnabled || wrapper.objectManager == null)
			return;
		final int id = objInfo.getID();
		// A negative ID means the object never got a manager index, so there is nothing to remove.
		if (id < 0) {
			Log.e(TAG, "Unknown object deleted");
			return;
		}
		final SObject sObj = wrapper.objectManager.getObjectAt(id);
		if (sObj == null)
			return;
		if (isUndo && !isRedo) { // undo
			// undo insert deletes SObject (delete)
			wrapper.objectManager.addObject(sObj, false);
		} else if (!isUndo && isRedo) { // redo
			// redo delete deletes SObject (delete)
			wrapper.objectManager.addObject(sObj, false);
		} else if (!isUndo && !isRedo) { // usual delete
			wrapper.objectManager.addObject(sObj, false); // remove
		} else {
			// Reached only when isUndo and isRedo are both true.
			Log.e(TAG, "Unexpected Insert.");
			return;
		}
		// When isItemUpdated is set, the manager must still contain the object after the removal
		// call; otherwise the failure is logged and no listener is told.
		if (isItemUpdated && !wrapper.objectManager.containsObject(sObj)) {
			Log.e(TAG, "Fail to Delete SObject List");
			return;
		}
		// Deletions are reported to listeners as transformations, with all three flags passed
		// through.
		if (wrapper.objectEventListener != null)
			wrapper.objectEventListener.onObjectTransformed(sObj, isUndo, isRedo, isItemUpdated);
	}

	// called when selection event occurs
	@Override
	public void onObjectSelected(ObjectInfo objInfo, boolean isSelected) {
		if (!wrapper.sObjectEnabled || wrapper.objectManager == null)
			return;
		final int id = objInfo.getID();
		if (id < 0) {
			Log.e(TAG, "Unknown object selected");
			return;
		}
		final SObject sObj = wrapper.objectManager.getObjectAt(id);
		if (sObj == null) {
			Log.e(TAG, "Fail to get/create SObject");
			return;
		}
		// findObject receives isSelected, and the object it returns, not the one from getObjectAt,
		// is what both listeners receive.
		final SObject listSObj = wrapper.objectManager.findObject(sObj, isSelected);
		if (listSObj == null) {
			Log.e(TAG, "Fail to Update SObject List");
			return;
		}
		// The event listener is called before the selection listener.
		if (wrapper.objectEventListener != null)
			wrapper.objectEventListener.onObjectUpdated(listSObj, isSelected);
		if (wrapper.objectSelectionListener != null)
			wrapper.objectSelectionListener.onObjectSelected(listSObj, isSelected);
	}

	@Override
	// called when all objects are deleted, or restored in various ways
	public void onSObjectListStateChanged(boolean loaded) {
		if (!wrapper.sObjectEnabled || wrapper.objectManager == null)
			return;
		// When loaded is true, the list is kept and only the selection is cleared; when it is
		// false, the manager is emptied.
		if (loaded)
			wrapper.objectManager.deselectAll();
		else
			wrapper.objectManager.clearObjects();
		if (wrapper.objectEventListener != null)
			wrapper.objectEventListener.onAllObjectsChanged(loaded);
	}

	@Override
	// called for a new stroke
	public boolean onStrokeAdded(StrokeInfo objInfo) {
		// A stroke is allowed only when SObject and stroke support are both on, the created object
		// is an SObjectStroke, and an event listener exists and approves it; every other path
		// returns false.
		if (!wrapper.sObjectEnabled || wrapper.objectManager == null
				|| !wrapper.sObjectStrokeEnabled)
			return false;
		final SObject sObj = ToolTypeUtils.createSObject(objInfo);
		if (sObj == null) {
			Log.e(TAG, "Fail to create SObject");
			return false;
		}
		if (!(sObj instanceof SObjectStroke))
			return false;

		// invoke the callback and get if strokes are allowed
		return wrapper.objectEventListener != null ? wrapper.objectEventListener.isStrokeAllowed((SObjectStroke) sObj)
				: false;
	}

	@Override
	// called when an object changes
	public void onObjectUpdated(ObjectInfo objInfo, boolean isUndo, boolean isRedo) {
		if (!wrapper.sObjectEnabled || wrapper.objectManager == null)
			return;
		final int id = objInfo.getID();
		if (id < 0) {
			Log.e(TAG, "Unknown object changed");
			return;
		}
		final SObject sObj = wrapper.objectManager.getObjectAt(id);
		if (sObj == null) {
			Log.e(TAG, "Fail to get SObject");
			return;
		}
		// The fetched SObject is passed to updateSObject and is not re-added to the manager
		// afterwards.
		if (!ToolTypeUtils.updateSObject(objInfo, sObj)) {
			Log.e(TAG, "Fail to Update SObject List");
			return;
		}
		// Updates are reported to listeners as moves.
		if (wrapper.objectEventListener != null)
			wrapper.objectEventListener.onObjectMoved(sObj, isUndo, isRedo);
	}

}
