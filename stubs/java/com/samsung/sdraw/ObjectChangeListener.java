// Stand-in for the drawing engine's object event listener (com.samsung.sdraw.ObjectChangeListener),
// written from SObjectEventAdapter's overrides.
package com.samsung.sdraw;

public interface ObjectChangeListener {

	void onObjectChanged(ObjectInfo objInfo, boolean isUndo, boolean isRedo);

	void onObjectDeleted(ObjectInfo objInfo, boolean isUndo, boolean isRedo, boolean isItemUpdated);

	void onObjectSelected(ObjectInfo objInfo, boolean isSelected);

	void onSObjectListStateChanged(boolean loaded);

	boolean onStrokeAdded(StrokeInfo objInfo);

	void onObjectUpdated(ObjectInfo objInfo, boolean isUndo, boolean isRedo);
}
