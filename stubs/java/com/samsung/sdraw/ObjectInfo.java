// Stand-in for the drawing engine's object record (com.samsung.sdraw.ObjectInfo), written from
// SObjectEventAdapter: an ID that is negative until the object has a place in the object list.
package com.samsung.sdraw;

public class ObjectInfo {

	private int id = -1;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}
}
