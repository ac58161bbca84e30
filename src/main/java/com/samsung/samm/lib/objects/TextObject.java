/*
 * Encodes and decodes a text record. After the shared header come an int body length, then the
 * text and the font name, each as a short count followed by 16-bit chars. An optional big-endian
 * int background color and optional horizontal and vertical align bytes follow. parse writes these
 * into the SObjectText held in sObject and sets a bit in flags for each optional part it finds.
 * serialize validates first, then calls prepare so both bits are set and every optional field is
 * sized and written.
 */
package com.samsung.samm.lib.objects;

import android.graphics.RectF;
import android.util.Log;

import com.samsung.samm.common.SObjectBase;
import com.samsung.samm.common.SObjectText;

public class TextObject extends BaseObject {
	/**
	 * Bit 0x01 marks that the background color is present and bit 0x02 that the align bytes are;
	 * computeSize reads both.
	 */
	private int flags = 0;

	public TextObject() {
		super();
		setParent(null);
		objectType = 2;
	}

	public TextObject(BaseObject parent, SObjectBase sObject) {
		super();
		setParent(parent);
		objectType = 2;
		this.sObject = sObject;
	}

	/**
	 * Text must be 1 to 128 chars long, or serialize returns null.
	 */
	private boolean isValidText(String text) {
		return (text != null && text.length() > 0 && text.length() <= 128);
	}

	/**
	 * A null font name is allowed and is written as a zero count.
	 */
	private boolean isValid(String text, String fontName, RectF rect) {
		return isValidText(text) && (fontName == null || isValidFontName(fontName)) && isValidRect(rect);
	}

	private boolean isValidFontName(String fontName) {
		return (fontName != null && fontName.length() > 0 && fontName.length() <= 128);
	}

	/**
	 * Returns 0 when sObject or its text is null.
	 */
	private int getTextLength() {
		int length = 0;
		if (sObject == null) {
			length = 0;
		} else {
			String text = ((SObjectText) sObject).getText();
			if (text != null)
				length = text.length();
		}
		return length;
	}

	private int getFontNameLength() {
		int length = 0;
		if (sObject == null) {
			length = 0;
		} else {
			String fontName = ((SObjectText) sObject).getFontName();
			if (fontName != null)
				length = fontName.length();
		}
		return length;
	}

	@Override
	public int parse(byte[] b, int off) {
		int retval = off;
		int tmpret = readHeader(b, retval);
		if (tmpret != headerSize()) {
			retval = tmpret;
		} else {
			int[] value = new int[1];
			SObjectText dest = (SObjectText) sObject;
			retval = ByteCodec.readInt(b, off + tmpret, value);
			int wanted = value[0];
			if (wanted == 0) {
				retval -= off;
			} else if (wanted < 2 || wanted > b.length - retval) {
				Log.e("SAMMLibraryCore", "SAMM Object Data is Invalid");
				retval = -1;
			} else {
				// bodyEnd is the end of this object's body; no read below may pass it.
				int bodyEnd = retval + wanted;
				retval = ByteCodec.readShort(b, retval, value);
				int len = value[0];
				if (len > 0) {
					char[] arr = new char[len];
					for (int i = 0; i < len; ++i) {
						// Reading stops at bodyEnd, so any unread chars stay zero in the array.
						if (retval + 2 > bodyEnd)
							break;
						retval = ByteCodec.readShort(b, retval, value);
						arr[i] = (char) value[0];
					}
					dest.setText(String.copyValueOf(arr));
					// The font name count is read only if two bytes remain; without it no font
					// name is set.
					if (retval + 2 <= bodyEnd) {
						retval = ByteCodec.readShort(b, retval, value);
						len = value[0];
					} else {
						len = 0;
					}
					if (len > 0) {
						arr = new char[len];
						for (int i = 0; i < len; ++i) {
							if (retval + 2 > bodyEnd)
								break;
							retval = ByteCodec.readShort(b, retval, value);
							arr[i] = (char) value[0];
						}
						dest.setFontName(String.copyValueOf(arr));
					}
					flags = 0;
					// bgcolor field is optional
					if (retval + 4 <= bodyEnd) {
						int bgColor = 0;
						for (int i = 0; i < 4; ++i) {
							// Rebuilds the color from four bytes, most significant first: 11 22 33
							// 44 gives 0x11223344.
							bgColor <<= 8;
							bgColor += b[retval++] & 0xff;
						}
						dest.setBGColor(bgColor);
						flags |= 0x01;
						if (retval + 2 <= bodyEnd) { // text align field is optional
							dest.setTextAlign(b[retval++] & 0xff, b[retval++] & 0xff);
							flags |= 0x02;
						}
					}
					retval -= off;
				} else { // error
					retval = -1;
				}
			}
		}
		return retval;
	}

	@Override
	protected void prepare() {
		super.prepare();
		flags |= 0x01;
		flags |= 0x02;
	}

	@Override
	public byte[] serialize(int x, int y) {
		SObjectText src = (SObjectText) sObject;
		if (!isValid(src.getText(), src.getFontName(), src.getRect())) {
			return null; // invalid
		}
		prepare();
		byte[] data = new byte[totalSize()];
		int tmpret = writeHeader(data, 0, x, y);
		if (tmpret != headerSize()) {
			return null;
		} else {
			// The body length excludes the length int: for text "Hi" and no font name, computeSize
			// is 18 and 14 is written.
			tmpret = ByteCodec.writeInt(data, tmpret, computeSize() - 4);
			int n = getTextLength();
			int off = ByteCodec.writeShort(data, tmpret, n);
			if (n > 0) {
				char[] arr = src.getText().toCharArray();
				for (int i = 0; i < n; ++i)
					off = ByteCodec.writeShort(data, off, arr[i]);
			}

			n = getFontNameLength();

			off = ByteCodec.writeShort(data, off, n);
			if (n > 0) {
				char[] arr = src.getFontName().toCharArray();
				for (int i = 0; i < n; ++i)
					off = ByteCodec.writeShort(data, off, arr[i]);
			}
			n = src.getBGColor();
			// Writes the color high byte first, matching the order parse reads it in.
			for (int i = 24; i >= 0; i -= 8)
				data[off++] = (byte) ((n >> i) & 0xff);
			// The horizontal align byte comes before the vertical one, the same order parse passes
			// them to setTextAlign.
			data[off++] = (byte) src.getHorizTextAlign();
			data[off++] = (byte) src.getVertTextAlign();
			return data;
		}
	}

	@Override
	public int computeSize() {
		int size = 0;
		if ((flags & 0x01) != 0)
			size += 4;
		if ((flags & 0x02) != 0)
			size += 2;
		// The 8 covers the length int and both count shorts; each char adds two bytes.
		size += 8 + (getTextLength() + getFontNameLength()) * 2;
		return size;
	}

}
