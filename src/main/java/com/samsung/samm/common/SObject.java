package com.samsung.samm.common;

import java.util.HashMap;

/**
 * A SAMM object with temporary values kept by key; a key that was never put reads as the given
 * default.
 */
public class SObject extends SObjectBase {
	/**
	 * Ints and Strings share one map, so a key put as an int and read as a String gives the
	 * default.
	 */
	private final HashMap<String, Object> tempData = new HashMap<String, Object>();

	public void putTempData(String key, int value) {
		// A later put with the same key replaces the value, even when the value is of the other
		// type.
		tempData.put(key, value);
	}

	public void putTempData(String key, String value) {
		tempData.put(key, value);
	}

	public int getTempIntData(String key, int defaultValue) {
		Object value = tempData.get(key);
		return (value instanceof Integer) ? (Integer) value : defaultValue;
	}

	public String getTempStringExtra(String key, String defaultValue) {
		Object value = tempData.get(key);
		return (value instanceof String) ? (String) value : defaultValue;
	}
}
