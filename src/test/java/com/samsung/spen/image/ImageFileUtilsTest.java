/*
 * Exercises ImageFileUtils on real files in a JUnit temporary folder. It saves a bitmap, copies it
 * with and without creating the target folder, reads bounds, decodes sampled with EXIF rotation,
 * deletes, and tells images from other files. It also checks the sample-size and audio-format
 * mappings.
 */
package com.samsung.spen.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageFileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesCopiesDecodesRotatesAndDeletes() throws Exception {
		String dir = tmp.getRoot().getPath();
		String png = dir + "/a.png";
		assertTrue(ImageFileUtils.saveBitmapToFile(png, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
		// a missing target folder is made only when asked
		String copy = dir + "/sub/b.png";
		// The missing sub folder makes the copy fail unless the last argument asks for it to be
		// created.
		assertFalse(ImageFileUtils.copyFile(png, copy, false));
		assertTrue(ImageFileUtils.copyFile(png, copy, true));
		assertEquals(40, ImageFileUtils.getBitmapOptions(copy).outWidth);
		Bitmap small = ImageFileUtils.decodeSampledBitmap(copy, 10, 10, false);
		assertEquals(10, small.getWidth());
		// A 40x20 image fitted to 10x10 comes back as 10x5, so the aspect ratio is kept.
		assertEquals(5, small.getHeight());
		ImageFileUtils.deleteFile(copy);
		assertFalse(new File(copy).exists());
		// Copying the deleted file answers false rather than throwing.
		assertFalse(ImageFileUtils.copyFile(copy, dir + "/c.png", false));

		// a JPEG tagged as turned a quarter: sampled on its turned sides, then rotated
		String jpg = dir + "/r.jpg";
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		assertEquals(0, ImageFileUtils.getExifRotation(jpg));
		ExifInterface exif = new ExifInterface(jpg);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		assertEquals(90, ImageFileUtils.getExifRotation(jpg));
		Bitmap turned = ImageFileUtils.decodeSampledBitmap(jpg, 10, 10, true);
		// Tagged as turned 90 degrees, the 40x20 image is treated as 20x40 and comes back as 5x10.
		assertEquals(5, turned.getWidth());
		assertEquals(10, turned.getHeight());

		File text = tmp.newFile("t.txt");
		assertTrue(ImageFileUtils.isImageFile(jpg));
		assertFalse(ImageFileUtils.isImageFile(text.getPath()));
		// A null path answers false, as does a plain text file.
		assertFalse(ImageFileUtils.isImageFile(null));
	}

	@Test
	public void sampleSizeAndAudioFormats() {
		assertEquals(4, ImageFileUtils.calculateSampleSize(4000, 3000, 1000, 1000));
		// At just under twice the request, 1999x800 is not reduced, and the 100x100 case shows
		// that an image already within the request also gives 1.
		assertEquals(1, ImageFileUtils.calculateSampleSize(1999, 800, 1000, 1000));
		assertEquals(1, ImageFileUtils.calculateSampleSize(100, 100, 200, 200));
		// The extension match ignores case, so ".MP3" gives 2.
		assertEquals(2, ImageFileUtils.getAudioFormat("/music/a.MP3"));
		assertEquals(3, ImageFileUtils.getAudioFormat("b.3gp"));
		assertEquals(11, ImageFileUtils.getAudioFormat("c.3ga"));
		assertEquals(0, ImageFileUtils.getAudioFormat("d.txt"));
		// Unknown extensions and a null path both give 0.
		assertEquals(0, ImageFileUtils.getAudioFormat(null));
	}
}
