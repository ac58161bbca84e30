/*
 * Robolectric tests of the static painter calls: a painter handle is made from a size and four
 * flags, then used to measure text and to render it into an int array, and handles stop working
 * once deleted singly or all at once; each test builds CanvasDrawing first and closes it after.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text rendering (CanvasDrawing + PaintManager) as the native engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class CanvasDrawingTest {

    @Before
    public void create() {
        new CanvasDrawing();
    }

    @After
    public void close() {
        CanvasDrawing.close();
    }

    @Test
    public void rendersTextWithAPainter() {
        int painter = CanvasDrawing.JNInewJavaPainter(24, false, true, false, true);
        assertNotEquals(TrakAxGlobals.PAINTER_INVALID_HANDLE, painter);

        // Only the slice between the bars is measured; extent[0] and extent[1] are compared with
        // the image's width and height below.
        int[] extent = CanvasDrawing.JNIgetTextExtentRect(painter, "|Hello|", 1, 6);
        assertTrue(extent[0] > 0 && extent[1] > 0);

        // The result holds pixel count, width and height, then width*height ARGB pixels: a 50x20
        // image gives 3 + 1000 ints.
        int[] image = CanvasDrawing.JNIrenderTextWithJavaPainter(painter, "Hello");
        int w = image[1], h = image[2];
        assertTrue(w >= extent[0] && h >= extent[1]);
        assertEquals(w * h, image[0]);
        assertEquals(3 + w * h, image.length);
        // White glyphs on a transparent background.
        boolean white = false;
        for (int i = 3; i < image.length; i++) {
            // Each pixel is either all zero or has white colour bits with any alpha, which allows
            // blended glyph edges.
            assertTrue(image[i] == 0 || (image[i] & 0x00FFFFFF) == 0x00FFFFFF);
            white |= image[i] == 0xFFFFFFFF;
        }
        assertTrue(white);

        assertTrue(CanvasDrawing.JNIdeleteJavaPainter(painter));
        // A second delete of the same handle fails, and rendering with it gives the empty {0, 0,
        // 0}.
        assertFalse(CanvasDrawing.JNIdeleteJavaPainter(painter));
        assertArrayEquals(new int[] {0, 0, 0}, CanvasDrawing.JNIrenderTextWithJavaPainter(painter, "Hello"));
    }

    @Test
    public void unknownPaintersAndTextGiveEmptyResults() {
        int italic = CanvasDrawing.JNInewJavaPainter(24, true, false, true, false);
        int plain = CanvasDrawing.JNInewJavaPainter(24, false, false, false, false);
        // Painters are separate handles even with the same size.
        assertNotEquals(italic, plain);
        // Skewed (italic) text is measured wider than the same text upright.
        assertTrue(CanvasDrawing.JNIgetTextExtentRect(italic, "Hello", 0, 5)[0]
                > CanvasDrawing.JNIgetTextExtentRect(plain, "Hello", 0, 5)[0]);
        assertArrayEquals(new int[] {0, 0}, CanvasDrawing.JNIgetTextExtentRect(plain, null, 0, 1));
        assertArrayEquals(new int[] {0, 0}, CanvasDrawing.JNIgetTextExtentRect(99, "Hello", 0, 5));
        assertArrayEquals(new int[] {0, 0, 0}, CanvasDrawing.JNIrenderTextWithJavaPainter(-1, "Hello"));
        assertArrayEquals(new int[] {0, 0, 0}, CanvasDrawing.JNIrenderTextWithJavaPainter(plain, null));
        assertFalse(CanvasDrawing.JNIdeleteJavaPainter(-1));

        // Deleting all painters invalidates both handles made above.
        CanvasDrawing.JNIdeleteAllJavaPainters();
        assertArrayEquals(new int[] {0, 0}, CanvasDrawing.JNIgetTextExtentRect(italic, "Hello", 0, 5));
        assertFalse(CanvasDrawing.JNIdeleteJavaPainter(plain));

        // Text too large for any bitmap gives the empty result, and the next text still renders.
        int huge = CanvasDrawing.JNInewJavaPainter(1000000, false, false, false, false);
        assertArrayEquals(new int[] {0, 0, 0}, CanvasDrawing.JNIrenderTextWithJavaPainter(huge, "WWWWWWWWWWWWWWWW"));
        int normal = CanvasDrawing.JNInewJavaPainter(24, false, false, false, false);
        // The failed render leaves nothing behind that stops a later painter from working.
        assertTrue(CanvasDrawing.JNIrenderTextWithJavaPainter(normal, "Hello")[0] > 0);
    }
}
