/*
 * Holds its owning ObjectList, starting with index -1 and count zero.
 */
package com.samsung.samm.lib.objects;

public class ObjectRef {
	final ObjectList owner;
    private int index, count;
	
	public ObjectRef(ObjectList list) {
		owner = list;
		index = -1;
		count = 0;
	}
}
