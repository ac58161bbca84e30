/*
 * Object manager that stores nothing: adds, clears and deselects do nothing, lookups return null,
 * and index queries return -1, so callers always see an empty list.
 */
package com.samsung.spen.canvas.listener;

import com.samsung.samm.common.SObject;
import com.samsung.spen.canvas.ObjectManager;

class NullSObjectListAdapter implements ObjectManager {

	final CanvasViewWrapper wrapper;

	NullSObjectListAdapter(CanvasViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void addObject(SObject sObject, boolean manageMember) {
		return;
	}

	@Override
	public boolean containsObject(SObject sObject) {
		return false;
	}

	@Override
	public void clearObjects() {
		return;
	}

	@Override
	public void deselectAll() {
		return;
	}

	@Override
	public SObject findObject(SObject sObject, boolean manageMember) {
		return null;
	}

	@Override
	public int findObjectIndex(SObject sObject) {
		// -1 means not found, and callers check for a negative index before they sync an engine
		// object's ID.
		return -1;
	}

	@Override
	public SObject getObjectAt(int index) {
		return null;
	}

	@Override
	public int getObjectIndex(SObject sObject) {
		return -1;
	}

}
