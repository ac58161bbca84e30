// Stand-in for the drawing engine's fill record (com.samsung.sdraw.FillColorInfo), written from
// SObjectEventAdapter: the path of the cached fill image.
package com.samsung.sdraw;

public class FillColorInfo extends ObjectInfo {

	public String cachePath;
}
