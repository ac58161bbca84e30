/*
 * Checks MediaAccessor's static library calls against a fake media store and against real files in
 * the projects directory. MediaStoreProvider serves one fixed row per table from the static TABLES
 * map, which mediaStore() refills and registers under the media store authority before every test.
 * Each test calls a rebuild method to load a table, then reads counts and per-index String arrays.
 * The project listing comes from files the test creates, and the scanner shadow records what
 * addNewFileToMediaDatabase hands on.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Media library (MediaAccessor) over the device's media store and the projects directory. */
@RunWith(RobolectricTestRunner.class)
public class MediaAccessorTest {

    /** The device's media store: one row per table, columns by name. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Keyed by the URI path of each content table, each value is one row mapping column name
         * to value. It is static so the provider instance the resolver creates and the test code
         * share it, and it is cleared in mediaStore() so no test sees another's rows.
         */
        static final Map<String, Map<String, Object>> TABLES = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so every known table answers with
            // exactly one row whatever MediaAccessor filters on. An unknown path returns null,
            // which is the case the end of missingEntriesGiveTheInvalidArrays relies on.
            Map<String, Object> row = TABLES.get(uri.getPath());
            if (row == null) {
                return null;
            }
            // A null projection takes every column of the row; a requested column the row lacks
            // gets null, just as the video duration is stored as null.
            String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(values);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Pairs alternate name and value, so the argument count must be even; an odd count makes
     * pairs[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Before
    public void mediaStore() {
        MediaStoreProvider.TABLES.clear();
        MediaStoreProvider.TABLES.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.getPath(), row(
                "_id", 1, "_data", "/music/a.mp3", "title", "Song", "mime_type", "audio/mpeg", "_display_name", "a.mp3",
                "album", "Album", "artist", "Artist", "duration", 3000));
        MediaStoreProvider.TABLES.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), row(
                "_id", 2, "_data", "/pictures/p.jpg", "mime_type", "image/jpeg", "_display_name", "p.jpg"));
        // The video duration is null, so getVideoInfo has to fall back to "0". Its _id 7 matches
        // the thumbnail row's video_id, so the lookup for 7 finds /thumbs/7.jpg.
        MediaStoreProvider.TABLES.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath(), row(
                "_id", 7, "_data", "/movies/m.mp4", "mime_type", "video/mp4", "_display_name", "m.mp4",
                "duration", null, "resolution", "640x480"));
        MediaStoreProvider.TABLES.put(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI.getPath(), row(
                "video_id", 7, "kind", 1, "_data", "/thumbs/7.jpg"));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The instance is discarded; the tests afterwards use only MediaAccessor's static methods.
        new MediaAccessor();
    }

    @Test
    public void readsTheMediaLibrary() throws Exception {
        MediaAccessor.rebuildAudio();
        assertEquals(1, MediaAccessor.getAudioCount());
        // Audio fields come back in the order path, display name, MIME type, title, album, artist,
        // duration, with the duration 3000 turned into the string "3000".
        assertArrayEquals(new String[] {"/music/a.mp3", "a.mp3", "audio/mpeg", "Song", "Album", "Artist", "3000"},
                MediaAccessor.getAudioInfo(0));
        MediaAccessor.rebuildImages();
        assertEquals(1, MediaAccessor.getImageCount());
        assertArrayEquals(new String[] {"/pictures/p.jpg", "p.jpg", "image/jpeg"}, MediaAccessor.getImageInfo(0));
        MediaAccessor.rebuildVideos();
        assertEquals(1, MediaAccessor.getVideoCount());
        String[] video = MediaAccessor.getVideoInfo(0);
        // The null duration reads as "0", and the last slot holds the row's _id, which is parsed
        // back to 7 for the thumbnail lookup.
        assertArrayEquals(new String[] {"/movies/m.mp4", "m.mp4", "video/mp4", "0", "640x480", "7"}, video);
        assertEquals("/thumbs/7.jpg", MediaAccessor.getThumbnailPathForFile(Long.parseLong(video[5])));

        File projects = new File(SystemUtilities.JNIgetProjectsDirectory());
        // Five files are created but only three end in lower-case .mix; notes.txt and d.MIX are
        // left out, so the count is 3.
        for (String name : new String[] {"b.mix", "a.mix", "C.mix", "notes.txt", "d.MIX"}) {
            new File(projects, name).createNewFile();
        }
        assertTrue(MediaAccessor.rebuildProjects());
        assertEquals(3, MediaAccessor.getProjectCount());
        // Each entry is {full path, name}, sorted with upper case first (C.mix, a.mix, b.mix),
        // which puts b.mix at index 2.
        assertArrayEquals(new String[] {projects.getPath() + "/C.mix", "C.mix"}, MediaAccessor.getProjectInfo(0));
        assertEquals("b.mix", MediaAccessor.getProjectInfo(2)[1]);

        File picture = new File(projects, "shot.jpg");
        picture.createNewFile();
        // The picture is handed on: the call returns true and the scanner shadow holds its path
        // with type image/jpeg. The project file and a path that was never created both give
        // false.
        assertTrue(MediaAccessor.addNewFileToMediaDatabase(picture.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(picture.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/jpeg"));
        assertFalse(MediaAccessor.addNewFileToMediaDatabase(new File(projects, "a.mix").getPath()));
        assertFalse(MediaAccessor.addNewFileToMediaDatabase(new File(projects, "gone.mp4").getPath()));
    }

    @Test
    public void missingEntriesGiveTheInvalidArrays() {
        // A missing entry reads as empty strings, with "<~INVALID~>" in the MIME slot, "0" for
        // numbers and "0x0" for the resolution.
        String[] audio = {"", "", "<~INVALID~>", "", "", "", "0"};
        String[] image = {"", "", "<~INVALID~>"};
        String[] video = {"", "", "<~INVALID~>", "0", "0x0", "0"};
        // Nothing has been loaded before any rebuild, so index 0 already counts as missing.
        assertArrayEquals(audio, MediaAccessor.getAudioInfo(0));
        assertArrayEquals(image, MediaAccessor.getImageInfo(0));
        assertArrayEquals(video, MediaAccessor.getVideoInfo(0));
        assertArrayEquals(new String[] {"", ""}, MediaAccessor.getProjectInfo(0));

        MediaAccessor.rebuildAudio();
        MediaAccessor.rebuildImages();
        MediaAccessor.rebuildVideos();
        // After a rebuild each table holds one row, so indexes 1 and -1 are out of range on either
        // side.
        assertArrayEquals(audio, MediaAccessor.getAudioInfo(1));
        assertArrayEquals(image, MediaAccessor.getImageInfo(-1));
        assertArrayEquals(video, MediaAccessor.getVideoInfo(1));

        // close() drops the loaded rows: the counts go back to 0 and index 0 gives the invalid
        // arrays again.
        MediaAccessor.close();
        assertEquals(0, MediaAccessor.getAudioCount());
        assertEquals(0, MediaAccessor.getVideoCount());
        assertArrayEquals(audio, MediaAccessor.getAudioInfo(0));
        assertArrayEquals(video, MediaAccessor.getVideoInfo(0));

        // A media store without the table (no provider answer) leaves the counts at 0.
        MediaStoreProvider.TABLES.clear();
        MediaAccessor.rebuildImages();
        assertEquals(0, MediaAccessor.getImageCount());
        assertArrayEquals(image, MediaAccessor.getImageInfo(0));
        // With no thumbnail table, the lookup for id 7 gives an empty string.
        assertEquals("", MediaAccessor.getThumbnailPathForFile(7));
    }
}
