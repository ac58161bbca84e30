/*
 * Checks the ImageDecoder entry points that the engine calls: size queries, decoding from a file,
 * from a pak file at an offset, from the APK's raw pak and from a byte buffer, and file-format
 * detection. Test images are made by filling a bitmap with red and compressing it, then written
 * under the cache directory held in DIR. Every decode returns an int array made of a seven-int
 * header, checked by assertHeader, followed by one int per pixel, while each failure returns a
 * fixed invalid header with no pixels.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image decoding (ImageDecoder) as the native engine calls it; real image codecs (native graphics). */
@RunWith(RobolectricTestRunner.class)
public class ImageDecoderTest {

    /**
     * The trailing slash lets DIR + name form a full path for JNIqueryImageSize and ExifInterface,
     * while the decode calls take DIR and the name separately.
     */
    private static final String DIR = RuntimeEnvironment.getApplication().getCacheDir().getPath() + "/";

    /**
     * Quality 100 matters only for lossy formats; PNG ignores it, so only the PNG pixel is
     * compared exactly.
     */
    private static byte[] encode(int w, int h, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * Returns just the name so callers can pass DIR and the name to the decoder separately.
     */
    private static String write(String name, byte[] data) throws Exception {
        Files.write(new File(DIR, name).toPath(), data);
        return name;
    }

    /** Header: pixel count, header size 7, RGBA8888, size after sampling/rotation, size before. */
    private static void assertHeader(int[] img, int w, int h, int srcW, int srcH) {
        assertArrayEquals(new int[] {w * h, 7, TrakAxGlobals.IMAGE_PIXELFORMAT_RGBA8888, w, h, srcW, srcH},
                java.util.Arrays.copyOf(img, 7));
        // The length must be exactly the header plus one int per pixel, for example 7 + 40 * 20 =
        // 807 for the 40x20 image.
        assertEquals(7 + w * h, img.length);
    }

    @Test
    public void decodesImagesForTheEngine() throws Exception {
        String png = write("wide.png", encode(40, 20, Bitmap.CompressFormat.PNG));
        // At 40x20 the image is well under the size limit, so the query returns its full size.
        assertArrayEquals(new int[] {40, 20}, ImageDecoder.JNIqueryImageSize(DIR + png));

        int[] img = ImageDecoder.decodeImage(DIR, png);
        assertHeader(img, 40, 20, 40, 20);
        // The first pixel after the header equals Color.RED as an int.
        assertEquals(Color.RED, img[7]);
        // With an 8x8 limit the 40x20 image is sampled by 8 to 5x2 (20 / 8 rounds down to 2),
        // while the header's source size stays 40x20.
        assertHeader(ImageDecoder.decodeImage(DIR, png, 8, 8), 5, 2, 40, 20);

        // A camera picture taken sideways is turned upright.
        String jpg = write("photo.jpg", encode(4, 2, Bitmap.CompressFormat.JPEG));
        ExifInterface exif = new ExifInterface(DIR + jpg);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The ROTATE_90 tag turns the 4x2 JPEG into a 2x4 result, while the header's source size
        // stays 4x2.
        assertHeader(ImageDecoder.decodeImage(DIR, jpg), 2, 4, 4, 2);

        // A pak file holds the image at an offset; it is decoded at full size.
        byte[] pngData = encode(3, 5, Bitmap.CompressFormat.PNG);
        // Ten zero bytes precede the PNG, so only offset 10 and the PNG's length locate it in the
        // pak.
        byte[] pak = new byte[10 + pngData.length];
        System.arraycopy(pngData, 0, pak, 10, pngData.length);
        String pakFile = write("data.pak", pak);
        assertHeader(ImageDecoder.decodeImageFromPak(DIR, pakFile, 10, pngData.length), 3, 5, 3, 5);

        // The APK's raw pak (res/raw/max) starts with an 8x8 PNG.
        int length;
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.max)) {
            length = in.readAllBytes().length;
        }
        // Offset 0 and the resource's whole length, measured above rather than written into the
        // test.
        assertHeader(ImageDecoder.decodeImageFromApkPak(0, length), 8, 8, 8, 8);

        int[] x = new int[1], y = new int[1], type = new int[1];
        // The one-element arrays x, y and type act as out parameters for width, height and format.
        assertTrue(ImageDecoder.findImageDetails(DIR, png, x, y, type));
        assertEquals(40, x[0]);
        assertEquals(20, y[0]);
        assertEquals(TrakAxGlobals.IMAGE_FILEFORMAT_PNG, type[0]);
        assertTrue(ImageDecoder.findImageDetails(DIR, jpg, x, y, type));
        assertEquals(TrakAxGlobals.IMAGE_FILEFORMAT_JPG, type[0]);
        // A type the list does not name is an unknown file format.
        assertTrue(ImageDecoder.findImageDetails(DIR, write("a.webp", encode(4, 4, Bitmap.CompressFormat.WEBP_LOSSLESS)), x, y, type));
        assertEquals(TrakAxGlobals.IMAGE_FILEFORMAT_UNKNOWN, type[0]);
    }

    @Test
    public void sampleSizeHalvesUntilBelowTheRequest() throws Exception {
        // 3000x10 and 2048x600: halved together until both sides are under 1024.
        assertArrayEquals(new int[] {750, 2},
                ImageDecoder.JNIqueryImageSize(DIR + write("long.png", encode(3000, 10, Bitmap.CompressFormat.PNG))));
        // For 3000x10, sampling by 4 gives 750 and 10 / 4 rounds down to 2; for 2048x600, sampling
        // by 2 leaves exactly 1024, which is not under 1024, so the sample is 4 and gives 512x150.
        assertArrayEquals(new int[] {512, 150},
                ImageDecoder.JNIqueryImageSize(DIR + write("big.png", encode(2048, 600, Bitmap.CompressFormat.PNG))));
        String png = write("square.png", encode(16, 16, Bitmap.CompressFormat.PNG));
        // For the 16x16 image a 16 limit keeps 16x16, a 15 limit gives 8x8 and a 4 limit gives
        // 2x2, and -1 leaves it whole.
        assertHeader(ImageDecoder.decodeImage(DIR, png, 16, 16), 16, 16, 16, 16);
        assertHeader(ImageDecoder.decodeImage(DIR, png, 15, 15), 8, 8, 16, 16);
        assertHeader(ImageDecoder.decodeImage(DIR, png, 4, 4), 2, 2, 16, 16);
        assertHeader(ImageDecoder.decodeImage(DIR, png, -1, -1), 16, 16, 16, 16);
        // A landscape image within a landscape limit is decoded whole: width to width, height to height.
        assertHeader(ImageDecoder.decodeImage(DIR, write("land.png", encode(40, 20, Bitmap.CompressFormat.PNG)), 40, 20),
                40, 20, 40, 20);
    }

    @Test
    public void failuresGiveTheInvalidHeader() throws Exception {
        // The invalid header: zero pixels, header size -1, unknown pixel format and zero sizes,
        // with no pixel data after it.
        int[] invalid = {0, -1, TrakAxGlobals.IMAGE_PIXELFORMAT_UNKNOWN, 0, 0, 0, 0};
        assertArrayEquals(invalid, ImageDecoder.decodeImage(DIR, "none.png"));
        // A three-byte file is not an image and fails like a missing one.
        assertArrayEquals(invalid, ImageDecoder.decodeImage(DIR, write("bad.png", new byte[] {1, 2, 3})));
        // An empty byte buffer gives the same invalid header.
        assertArrayEquals(invalid, ImageDecoder.decodeImage(new byte[0], 0, 0, 0, 0, 1));
        assertArrayEquals(invalid, ImageDecoder.decodeImageFromPak(DIR, "none.pak", 0, 4));
        // A 4-byte pak asked for 8 bytes from offset 2 would read past its end, so the decode
        // fails.
        assertArrayEquals(invalid, ImageDecoder.decodeImageFromPak(DIR, write("short.pak", new byte[4]), 2, 8));
        // Asking for 100000 bytes from the APK pak at offset 0 also gives the invalid header.
        assertArrayEquals(invalid, ImageDecoder.decodeImageFromApkPak(0, 100000));
        // A missing file's size comes back as -1, -1.
        assertArrayEquals(new int[] {-1, -1}, ImageDecoder.JNIqueryImageSize(DIR + "none.png"));

        int[] x = new int[1], y = new int[1], type = new int[1];
        assertFalse(ImageDecoder.findImageDetails(DIR, "none.png", x, y, type));
        // bad.png was written earlier in this test; a file that exists but cannot be decoded also
        // fails and leaves the type unknown.
        assertFalse(ImageDecoder.findImageDetails(DIR, "bad.png", x, y, type));
        assertEquals(TrakAxGlobals.IMAGE_FILEFORMAT_UNKNOWN, type[0]);
    }
}
