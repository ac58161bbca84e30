package com.samsung.samm.lib.objects;

import android.graphics.RectF;
import android.util.Log;

import com.samsung.samm.common.SObjectBase;

/**
 * A SAMM object record: a fixed-size header, then the body a subclass writes. The header holds the
 * record type (objectType) as an int and the bounding rectangle of sObject as four 16-bit
 * values (left, top, right, bottom), shifted by the x, y offset given to writeHeader.
 */
public abstract class BaseObject {
	/**
	 * 4 bytes of type plus four 2-byte edges: 4 + 4 * 2 = 12.
	 */
	private static final int HEADER_SIZE = 12;

	private BaseObject parent = null;
	/** Record type: 2 for text, 4 for image. */
	protected int objectType = 0;
	/** The data object that is written or read. */
	protected SObjectBase sObject = null;

	public BaseObject() {
	}

	public void setParent(BaseObject parent) {
		this.parent = parent;
	}

	public int headerSize() {
		return HEADER_SIZE;
	}

	/** Header plus body. */
	public int totalSize() {
		return headerSize() + computeSize();
	}

	/** Non-null and not empty. */
	public boolean isValidRect(RectF rect) {
		return rect != null && !rect.isEmpty();
	}

	/**
	 * Called before the sizes are computed for writing.
	 */
	protected void prepare() {
	}

	/**
	 * Writes the header at off and returns the offset after it. A missing rectangle is written as
	 * zeros.
	 */
	public int writeHeader(byte[] b, int off, int x, int y) {
		off = ByteCodec.writeInt(b, off, objectType);
		// sObject must be set before this is called.
		RectF r = sObject.getRect();
		if (r == null)
			r = new RectF();
		// Each edge is cut to an int, shifted, then kept to its low 16 bits. For example, left
		// 10.7 with x 5 writes 15, and 70000 writes 4464.
		off = ByteCodec.writeShort(b, off, (int) r.left + x);
		off = ByteCodec.writeShort(b, off, (int) r.top + y);
		off = ByteCodec.writeShort(b, off, (int) r.right + x);
		return ByteCodec.writeShort(b, off, (int) r.bottom + y);
	}

	/**
	 * Reads the header at off into sObject's rectangle and returns the header size, or -1
	 * when fewer bytes remain than a header needs or the record type is not this object's.
	 */
	public int readHeader(byte[] b, int off) {
		// Checked before any read, so a short buffer gives -1 rather than an index exception.
		if (b.length - off < HEADER_SIZE) {
			Log.e("SAMMLibraryCore", "SAMM Object Header is Invalid");
			return -1;
		}
		int[] value = new int[1];
		off = ByteCodec.readInt(b, off, value);
		// The type is checked before the edges are read, so a wrong type leaves sObject's
		// rectangle unchanged.
		if (value[0] != objectType) {
			Log.e("SAMMLibraryCore", "SAMM Object Type is Invalid");
			return -1;
		}
		float[] edges = new float[4];
		for (int i = 0; i < 4; ++i) {
			off = ByteCodec.readShort(b, off, value);
			// The cast to short turns 0..65535 into -32768..32767, so 65526 reads as -10 and a
			// negative edge survives the round trip.
			edges[i] = (short) value[0];
		}
		sObject.setRect(new RectF(edges[0], edges[1], edges[2], edges[3]));
		// This returns the size consumed, not the new offset; callers add it to off themselves.
		return HEADER_SIZE;
	}

	/** Reads the record at off and returns the bytes consumed, or a negative value on error. */
	public abstract int parse(byte[] b, int off);

	/** The record with everything shifted by x, y, or null when it cannot be written. */
	public abstract byte[] serialize(int x, int y);

	/** Size of the body. */
	public abstract int computeSize();
}
