/*
 * Checks the file, preference, locale, packaged-data and codec helpers that SystemUtilities and
 * TrakAxGlobals offer the native engine, with each test standing alone. The directory getters
 * leave their folders existing, and JNIfopen, JNIrename and JNIremove report a missing file with
 * null or false rather than an exception. The locale and enum helpers map values to fixed numbers
 * or names, and the codec checks read whatever encoder list ShadowMediaCodecList was given.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** System and file utilities (SystemUtilities, TrakAxGlobals file helpers) the native engine calls. */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilitiesTest {

    @Test
    public void fileHelpersWorkInTheAppDirectories() throws Exception {
        // Each directory getter must return a directory that already exists in a fresh test
        // environment, so the file calls below have somewhere to work.
        String temp = SystemUtilities.JNIgetTempDirectory();
        assertTrue(temp.endsWith(TrakAxGlobals.PATH_TEMP) && new File(temp).isDirectory());
        String other = SystemUtilities.JNIgetOtherDirectory();
        assertTrue(other.endsWith(TrakAxGlobals.PATH_OTHER) && new File(other).isDirectory());
        String projects = SystemUtilities.JNIgetProjectsDirectory();
        // The projects path is the external storage path with PATH_PROJECTS appended directly; no
        // separator is added here.
        assertEquals(SystemUtilities.JNIgetExternalStorageDirectory() + TrakAxGlobals.PATH_PROJECTS, projects);
        assertTrue(new File(projects).isDirectory());
        for (String dir : new String[] {SystemUtilities.JNIgetAudioDirectory(), SystemUtilities.JNIgetImagesDirectory(),
                SystemUtilities.JNIgetVideoDirectory()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }

        String path = temp + "/clip.dat";
        // On a missing file, opening only if it exists, a call with no flag set and a null path
        // all give null, and reading alone does not create the file.
        assertNull(SystemUtilities.JNIfopen(path, true, false, true)); // only if it exists
        assertNull(SystemUtilities.JNIfopen(path, false, false, false));
        assertNull(SystemUtilities.JNIfopen(null, true, true, false));
        assertNull(SystemUtilities.JNIfopen(path, true, false, false)); // reading does not create
        // Only the call with the second flag set creates the file. Three bytes are written so the
        // reopen can check length 3 and first byte 7.
        try (RandomAccessFile raf = SystemUtilities.JNIfopen(path, false, true, false)) {
            raf.write(new byte[] {7, 8, 9});
        }
        try (RandomAccessFile raf = SystemUtilities.JNIfopen(path, true, false, true)) {
            assertEquals(3, raf.length());
            assertEquals(7, raf.read());
        }

        String moved = temp + "/moved.dat";
        // Rename and remove each succeed once, then return false when the source is already gone;
        // a null path also gives false.
        assertTrue(SystemUtilities.JNIrename(path, moved));
        assertFalse(SystemUtilities.JNIrename(path, moved));
        assertTrue(SystemUtilities.JNIremove(moved));
        assertFalse(SystemUtilities.JNIremove(moved));
        assertFalse(SystemUtilities.JNIremove(null));

        new File(temp, "a").createNewFile();
        new File(temp, "b").createNewFile();
        // Clearing empties the directory but keeps it, so list() still works and returns zero
        // entries.
        SystemUtilities.JNIclearDirectoryContents(temp);
        assertEquals(0, new File(temp).list().length);
    }

    @Test
    public void helpShownIsRemembered() {
        // The flag starts false in a fresh app's preferences and reads true once it has been set.
        assertFalse(SystemUtilities.JNIpreferencesHasHelpBeenShown());
        SystemUtilities.JNIpreferencesSetHelpShown();
        assertTrue(SystemUtilities.JNIpreferencesHasHelpBeenShown());
    }

    @Test
    public void localesMapToTheEngineLanguages() {
        // The default locale is process-wide, so it is put back in finally to leave other tests
        // unaffected.
        Locale saved = Locale.getDefault();
        try {
            Locale[] locales = {Locale.US, Locale.CHINA, Locale.CANADA_FRENCH, Locale.GERMANY, Locale.ITALY,
                    Locale.JAPAN, Locale.KOREA, Locale.TAIWAN, new Locale("ru", "RU"), new Locale("pt", "BR"),
                    new Locale("en", "AU"), new Locale("nl", "NL")};
            // The first ten locales map to 0 through 9 in order; en_AU and nl_NL have no entry of
            // their own and map to 0, like US.
            int[] expected = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 0};
            for (int i = 0; i < locales.length; i++) {
                Locale.setDefault(locales[i]);
                assertEquals(locales[i].toString(), expected[i], SystemUtilities.JNIgetLocaleEnum());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void pakIsFoundInsideTheApk() throws Exception {
        // The descriptor is for the app's own package file, and the offset is where the packed
        // data starts inside it; four bytes read from there must match the expected start.
        FileDescriptor fd = SystemUtilities.JNIopenPakFile();
        int offset = SystemUtilities.JNIgetPakOffset();
        assertTrue(fd.valid());
        assertTrue(offset > 0);
        byte[] start = new byte[4];
        try (FileInputStream apk = new FileInputStream(fd)) {
            apk.getChannel().position(offset);
            assertEquals(4, apk.read(start));
        }
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, start);
    }

    @Test
    public void surfacesAndNv12DependOnTheAvcEncoder() {
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        // A single AVC encoder offering the surface and the semi-planar YUV 4:2:0 colour formats
        // is registered, and both the 640x480 surface check and the NV12 check succeed with it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatSurface,
                                CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        assertTrue(SystemUtilities.JNISurfaceAllocationTest(640, 480));
        assertTrue(SystemUtilities.JNIsupportsNV12());
    }

    @Test
    public void byteArrayFromFileAndEnumNames() throws Exception {
        File file = File.createTempFile("data", ".bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        // The whole file is returned, an empty file gives a zero-length array, and a missing file
        // gives null.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, TrakAxGlobals.byteArrayFromFile(file));
        Files.write(file.toPath(), new byte[0]);
        assertEquals(0, TrakAxGlobals.byteArrayFromFile(file).length);
        assertNull(TrakAxGlobals.byteArrayFromFile(new File(file.getPath() + ".gone")));
        file.delete();

        assertEquals("IMAGE_FILEFORMAT_PNG", TrakAxGlobals.enumToString(TrakAxGlobals.IMAGE_FILEFORMAT_PNG));
        assertEquals("IMAGE_PIXELFORMAT_RGBA8888", TrakAxGlobals.enumToString(TrakAxGlobals.IMAGE_PIXELFORMAT_RGBA8888));
        assertEquals("AUDIO_FILEFORMAT_WAV", TrakAxGlobals.enumToString(TrakAxGlobals.AUDIO_FILEFORMAT_WAV));
        // A value just past AUDIO_FILEFORMAT_WAV has no name and comes back as UNKNOWN_ENUM.
        assertEquals("UNKNOWN_ENUM", TrakAxGlobals.enumToString(TrakAxGlobals.AUDIO_FILEFORMAT_WAV + 1));
    }
}
