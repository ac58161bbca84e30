package com.samsung.samm.lib.objects;

/**
 * Reads and writes ints and 16-bit values in a byte array, least significant byte first. Each call
 * returns the offset just past the bytes it handled. The read calls put the value in value[0]; a
 * 16-bit value reads as 0 to 65535.
 */
public class ByteCodec {

	/**
	 * Nothing is bounds-checked, so the caller must leave 4 bytes, or 2 for a short, from off.
	 */
	public static int readInt(byte[] b, int off, int[] value) {
		// The & 0xff stops sign extension. For example, the bytes 0x34, 0x12, 0, 0 read as 0x1234
		// = 4660.
		value[0] = (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
		return off + 4;
	}

	public static int readShort(byte[] b, int off, int[] value) {
		value[0] = (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
		return off + 2;
	}

	public static int writeInt(byte[] b, int off, int value) {
		for (int i = 0; i < 4; ++i)
			b[off + i] = (byte) (value >> (8 * i));
		return off + 4;
	}

	public static int writeShort(byte[] b, int off, int value) {
		// Bits above the low 16 are dropped.
		b[off] = (byte) value;
		b[off + 1] = (byte) (value >> 8);
		return off + 2;
	}
}
