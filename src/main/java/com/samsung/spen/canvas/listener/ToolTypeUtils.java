package com.samsung.spen.canvas.listener;

import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectFilling;
import com.samsung.samm.common.SObjectStroke;
import com.samsung.sdraw.FillColorInfo;
import com.samsung.sdraw.ObjectInfo;
import com.samsung.sdraw.StrokeInfo;

/**
 * Converts between the drawing engine's records and tool numbers and the SDK's objects and tool
 * types.
 */
public class ToolTypeUtils {

	/**
	 * updateSObject stores the path under this key, and anything reading the temp data must use
	 * the same string.
	 */
	private static final String FILL_IMAGE_PATH_KEY = "SAMM___LIBRARY___FILL___IMAGE___PATH___KEY";

	/**
	 * A stroke record gives an SObjectStroke and a fill record an SObjectFilling holding the fill
	 * image path. Any other record gives null.
	 */
	public static SObject createSObject(ObjectInfo info) {
		if (info instanceof StrokeInfo) {
			// A new stroke is returned empty, because updateSObject copies nothing into strokes.
			return new SObjectStroke();
		}
		if (info instanceof FillColorInfo) {
			SObjectFilling filling = new SObjectFilling();
			// The result is not checked: info and filling are both of the fill kind here, so it is
			// true.
			updateSObject(info, filling);
			return filling;
		}
		return null;
	}

	/**
	 * Copies a fill record's image path into an SObjectFilling. A stroke record carries nothing more
	 * to copy into an SObjectStroke. False when the record and the object are not of the same kind.
	 */
	public static boolean updateSObject(ObjectInfo info, SObject object) {
		if (info instanceof FillColorInfo && object instanceof SObjectFilling) {
			object.putTempData(FILL_IMAGE_PATH_KEY, ((FillColorInfo) info).cachePath);
			return true;
		}
		// A fill record paired with a stroke object gives false, and so does any record paired
		// with null.
		return info instanceof StrokeInfo && object instanceof SObjectStroke;
	}

	/**
	 * The engine's tool number as the SDK's tool type. Both number the tools alike (4 is the eraser
	 * on both sides), so the value is returned unchanged.
	 */
	public static int convertToolType(int toolType) {
		return toolType;
	}

	/**
	 * The SDK's tool type as the engine's pen type; the inverse of convertToolType.
	 */
	public static int toPenType(int toolType) {
		return toolType;
	}
}
