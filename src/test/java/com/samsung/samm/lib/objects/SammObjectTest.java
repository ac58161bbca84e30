package com.samsung.samm.lib.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.samm.common.SObjectFilling;
import com.samsung.samm.common.SObjectText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SAMM text and image records: exact sizes, offset moves, and which malformed inputs parse or
 * serialize refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SammObjectTest {

	/**
	 * Every text built here shares the rect (10, 20, 110, 60). The font may be null.
	 */
	private static SObjectText text(String s, String font) {
		SObjectText t = new SObjectText();
		t.setText(s);
		t.setFontName(font);
		t.setRect(new RectF(10, 20, 110, 60));
		return t;
	}

	@Test
	public void textAndImageRoundTrip() {
		SObjectText src = text("Hi", "Sans");
		src.setBGColor(0x80112233);
		src.setTextAlign(1, 2);
		// serialize(5, 7) shifts the rect by 5 in x and 7 in y: (10, 20, 110, 60) becomes (15, 27,
		// 115, 67).
		byte[] data = new TextObject(null, src).serialize(5, 7);
		// 12-byte header plus 4+2+8+12 body bytes
		assertEquals(38, data.length);

		SObjectText dst = new SObjectText();
		assertEquals(38, new TextObject(null, dst).parse(data, 0));
		assertEquals("Hi", dst.getText());
		assertEquals("Sans", dst.getFontName());
		// The alpha byte 0x80 survives the round trip.
		assertEquals(0x80112233, dst.getBGColor());
		assertEquals(1, dst.getHorizTextAlign());
		assertEquals(2, dst.getVertTextAlign());
		assertEquals(new RectF(15, 27, 115, 67), dst.getRect());

		SObjectFilling fill = new SObjectFilling();
		fill.setFillPoint(new PointF(3, -4));
		fill.putTempData("SAMM___LIBRARY___ENCODE___IMAGE___ID___KEY", 42);
		// serialize(1, 2) moves the fill point from (3, -4) to (4, -2).
		byte[] img = new ImageObject(null, fill).serialize(1, 2);
		assertEquals(24, img.length);
		// parse reads from an offset and counts what it consumed from there
		byte[] shifted = new byte[img.length + 3];
		System.arraycopy(img, 0, shifted, 3, img.length);
		SObjectFilling out = new SObjectFilling();
		assertEquals(24, new ImageObject(null, out).parse(shifted, 3));
		assertEquals(new PointF(4, -2), out.getFillPoint());
		assertEquals(42, out.getTempIntData("SAMM___LIBRARY___IMAGE___ID___KEY", -1));
	}

	@Test
	public void invalidDataIsRefused() {
		// text must be 1..128 chars, a font name 1..128 chars, and the rect not empty
		assertNull(new TextObject(null, text("", null)).serialize(0, 0));
		assertNull(new TextObject(null, text("Hi", "")).serialize(0, 0));
		SObjectText noRect = text("Hi", null);
		noRect.setRect(new RectF());
		assertNull(new TextObject(null, noRect).serialize(0, 0));
		// an image without a fill point writes nothing
		assertNull(new ImageObject(null, new SObjectFilling()).serialize(0, 0));

		SObjectFilling fill = new SObjectFilling();
		fill.setFillPoint(new PointF(1, 1));
		byte[] img = new ImageObject(null, fill).serialize(0, 0);
		// wrong record type and a cut header
		assertEquals(-1, new TextObject(null, new SObjectText()).parse(img, 0));
		assertEquals(-1, new ImageObject(null, new SObjectFilling()).parse(img, 14));
		// body length beyond the data, below the minimum, and zero (header and length only)
		ByteCodec.writeInt(img, 12, 100);
		assertEquals(-1, new ImageObject(null, new SObjectFilling()).parse(img, 0));
		// A body length of 3 is refused, while 4 and 0 parse.
		ByteCodec.writeInt(img, 12, 3);
		assertEquals(-1, new ImageObject(null, new SObjectFilling()).parse(img, 0));
		ByteCodec.writeInt(img, 12, 0);
		// A zero body length consumes just the 16 bytes of header and length field.
		assertEquals(16, new ImageObject(null, new SObjectFilling()).parse(img, 0));
		// a text body with no characters
		byte[] txt = new TextObject(null, text("A", null)).serialize(0, 0);
		// Offset 16 is the first body field, right after the length.
		ByteCodec.writeShort(txt, 16, 0);
		assertEquals(-1, new TextObject(null, new SObjectText()).parse(txt, 0));
		// the id field is optional: an 8-byte body gives the fill point only
		SObjectFilling noId = new SObjectFilling();
		ByteCodec.writeInt(img, 12, 4);
		// A body length of 4 consumes 20 bytes and leaves the id unset, so the default -1 comes
		// back.
		assertEquals(20, new ImageObject(null, noId).parse(img, 0));
		assertEquals(-1, noId.getTempIntData("SAMM___LIBRARY___IMAGE___ID___KEY", -1));
	}
}
