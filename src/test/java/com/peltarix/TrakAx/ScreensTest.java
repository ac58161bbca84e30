/*
 * Drives the engine-facing calls on a licensed MainActivity and checks the intents they start and
 * the results sent back. Each test starts the activity through Launch and has a SystemUtilities
 * call start another activity. It then either builds that activity from the recorded intent or
 * feeds a result back with receiveResult, and searches the text Launch.err returns for the native
 * result call it expects. The Media provider stands in for the media store when a content URI must
 * be resolved to a file path or a row deleted.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

/** The screens and outside activities the engine opens, and their results coming back to it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Requests a text entry and builds the EditTextActivity from the intent started for result.
     * The three shorts become the red, green and blue of the entry's opaque background, as
     * textEntryRoundTrip checks with 10, 20, 30.
     */
    private static EditTextActivity keyboard(MainActivity activity, String text, boolean singleLine) {
        SystemUtilities.JNIshowKeyboard("Project name", text, false, true, singleLine, (short) 10, (short) 20, (short) 30);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TrakAxGlobals.EDITTEXT_INTENT_ID, started.requestCode);
        return Robolectric.buildActivity(EditTextActivity.class, started.intent).setup().get();
    }

    /** The media store: answers queries with one row and records deletes. */
    static class Media extends ContentProvider {
        /**
         * Returned unchanged for every query, whatever the URI, projection or selection; it stays
         * null until a test sets it.
         */
        Cursor row;
        Uri deleted;
        String where;
        String[] args;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) { return row; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
        /**
         * Records the last delete instead of removing anything, and reports one row deleted.
         */
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
            deleted = uri;
            where = selection;
            args = selectionArgs;
            return 1;
        }
    }

    private static Media media() {
        Media media = new Media();
        // Registers this instance under the media store authority, so the test keeps a reference
        // for inspecting what it received.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        return media;
    }

    @Test
    public void textEntryRoundTrip() throws Exception {
        MainActivity activity = Launch.licensed();
        // The entry is single-line, so the space in "my clip" is already an underscore when the
        // view opens.
        EditTextActivity entry = keyboard(activity, "my clip", true);
        assertEquals("Project name", ((android.widget.TextView) entry.findViewById(R.id.descriptionTextField)).getText().toString());
        assertEquals(Color.argb(255, 10, 20, 30), ((ColorDrawable) entry.findViewById(R.id.textEntryActivity).getBackground()).getColor());
        assertEquals("my_clip", entry.editText.getText().toString());
        // Appended text is filtered as well: " a/b" turns into "_a_b", giving "my_clip_a_b" in the
        // result.
        entry.editText.append(" a/b");
        entry.findViewById(R.id.donebutton).performClick();
        assertTrue(entry.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        Intent result = shadowOf(entry).getResultIntent();
        // The finished entry's result intent is handed to MainActivity as if it came back from
        // EditTextActivity. The text Launch.err returns must show the native call with true and
        // the filtered text.
        String sent = Launch.err(() -> shadowOf(activity).receiveResult(
                new Intent(activity, EditTextActivity.class), Activity.RESULT_OK, result));
        assertTrue(sent, sent.contains("NativeTextResult(true, \"my_clip_a_b\")"));

        // Back cancels with empty text.
        EditTextActivity again = keyboard(activity, "", true);
        // Back finishes the entry with its own result code and intent, which MainActivity turns
        // into a false result with empty text.
        again.onBackPressed();
        String cancelled = Launch.err(() -> shadowOf(activity).receiveResult(new Intent(activity, EditTextActivity.class),
                shadowOf(again).getResultCode(), shadowOf(again).getResultIntent()));
        assertTrue(cancelled, cancelled.contains("NativeTextResult(false, \"\")"));
    }

    /** EditTextWatcher replaces spaces and slashes only in a single-line entry; EnterKeyListener keeps Enter out of it. */
    @Test
    public void textEntryRules() throws Exception {
        MainActivity activity = Launch.licensed();
        EditTextActivity name = keyboard(activity, "a b/c", true);
        assertEquals("a_b_c", name.editText.getText().toString());
        // Inserting "/ " at index 1 of "a_b_c" gives "a/ _b_c"; both new characters are replaced,
        // leaving "a___b_c".
        name.editText.getText().insert(1, "/ ");
        assertEquals("a___b_c", name.editText.getText().toString());
        // With singleLine false, the same text is kept as typed.
        EditTextActivity free = keyboard(activity, "a b/c", false);
        assertEquals("a b/c", free.editText.getText().toString());

        KeyEvent enterDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        // Only an Enter key-down on a single-line entry is consumed. Enter key-up, other keys and
        // Enter on a multi-line entry return false, so the view handles them.
        assertTrue(new EnterKeyListener(name).onKey(name.editText, KeyEvent.KEYCODE_ENTER, enterDown));
        assertFalse(new EnterKeyListener(name).onKey(name.editText, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        assertFalse(new EnterKeyListener(name).onKey(name.editText, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(new EnterKeyListener(free).onKey(free.editText, KeyEvent.KEYCODE_ENTER, enterDown));
    }

    @Test
    public void shareOutward() throws Exception {
        MainActivity activity = Launch.licensed();
        // Outward sharing goes in two steps: MainActivity starts ShareActivity for result with the
        // file URI, and ShareActivity then opens a chooser around an ACTION_SEND intent.
        SystemUtilities.JNIgenericShare("/sdcard/Movies/clip.mp4");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TrakAxGlobals.SHARE_INTENT_ID, started.requestCode);
        assertEquals(Uri.fromFile(new File("/sdcard/Movies/clip.mp4")), started.intent.getParcelableExtra(TrakAxGlobals.SHARE_URI));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // For this .mp4 path, the send intent carries type video/mp4 and the same file URI as its
        // stream.
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/Movies/clip.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The chooser's result finishes ShareActivity. Its result code, passed back with no data,
        // reaches the engine as a share result with an empty path.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(share.isFinishing());
        String result = Launch.err(() -> shadowOf(activity).receiveResult(started.intent, shadowOf(share).getResultCode(), null));
        assertTrue(result, result.contains("NativeShareResult(\"\")"));
    }

    /** A file another app sends comes to the running engine and to the MainActivity started for it. */
    @Test
    public void shareInward() throws Exception {
        File file = File.createTempFile("sent", ".jpg");
        file.deleteOnExit();
        // The fake store answers the content URI query with one row whose DATA column is the temp
        // file's path, so the sent URI resolves to a real file.
        MatrixCursor row = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
        row.addRow(new Object[] { file.getPath() });
        media().row = row;
        Launch.licensed();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/5"));
        // A one-element array lets the lambda hand out the built activity, since a lambda cannot
        // assign a local variable.
        ShareActivity[] share = new ShareActivity[1];
        // Built from an ACTION_SEND intent, ShareActivity reports the resolved path to the running
        // engine and finishes.
        String received = Launch.err(() -> share[0] = Robolectric.buildActivity(ShareActivity.class, send).setup().get());
        assertTrue(received, received.contains("NativeShareResult(\"" + file.getPath() + "\")"));
        assertTrue(share[0].isFinishing());

        // ShareActivity also starts MainActivity with the path in the "myShare" extra; launching
        // that activity reports the same path again.
        Intent main = shadowOf(share[0]).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(file.getPath(), main.getStringExtra("myShare"));
        String started = Launch.err(() -> Launch.main(main, true));
        assertTrue(started, started.contains("NativeShareResult(\"" + file.getPath() + "\")"));
    }

    @Test
    public void outwardIntents() throws Exception {
        MainActivity activity = Launch.licensed();
        SystemUtilities.JNIlaunchCamera();
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(TrakAxGlobals.CAMERA_INTENT_ID, camera.requestCode);
        // The camera's output URI points at cameraFilePath, so the path MainActivity keeps and the
        // one given to the camera agree.
        Uri picture = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.cameraFilePath, picture.getPath());
        // A RESULT_OK from the camera makes MainActivity pass cameraFilePath to the media scanner.
        // The camera result reaches the engine only from the scan listener's callback, which the
        // test calls directly.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(activity.cameraFilePath));
        String scanned = Launch.err(() -> new MediaScanListener(activity).onScanCompleted(activity.cameraFilePath, picture));
        assertTrue(scanned, scanned.contains("NativeCameraResult(\"" + activity.cameraFilePath + "\")"));

        SystemUtilities.JNIinvokeBrowser("https://example.com/help");
        // The browser call starts ACTION_VIEW with the URL as its data; the market call's intent
        // carries its string as data too.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/help", browser.getDataString());
        SystemUtilities.JNIinvokeMarket("market://details?id=com.peltarix.TrakAx");
        assertEquals("market://details?id=com.peltarix.TrakAx", shadowOf(activity).getNextStartedActivity().getDataString());

        SystemUtilities.JNIsendEmail("Subject", "Body", "/sdcard/Movies/clip.mp4");
        // The email intent is wrapped: the started activity's EXTRA_INTENT holds the send intent
        // with the attachment's type and the subject.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", mail.getType());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // With no main activity there is nothing to send the mail from, and nothing is thrown.
        MainActivity.staticHandle = null;
        SystemUtilities.JNIsendEmail("Subject", "Body", "/sdcard/Movies/clip.mp4");
        MainActivity.staticHandle = activity;

        SystemUtilities.JNIandroidPlayVideo("/sdcard/Movies/clip.mp4");
        Launch.idle();
        // The video view is only inspected after Launch.idle(), by which time it is in place.
        VideoView video = activity.videoView;
        // The video view sits directly in masterContainer, has the path set, has been started, and
        // has a NoOpCompletionListener for the end of playback.
        assertSame(activity.masterContainer, video.getParent());
        ShadowVideoView player = shadowOf(video);
        assertEquals("/sdcard/Movies/clip.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertTrue(player.getOnCompletionListener() instanceof NoOpCompletionListener);

        // A fresh Media provider is registered here, so its record of the delete starts empty.
        Media media = media();
        SystemUtilities.JNIremoveItemFromDB("/sdcard/Movies/clip.mp4");
        // Removal deletes from the external files table with a DATA=? selection and the path as
        // its one argument.
        assertEquals(MediaStore.Files.getContentUri("external"), media.deleted);
        assertEquals(MediaStore.MediaColumns.DATA + "=?", media.where);
        assertArrayEquals(new String[] { "/sdcard/Movies/clip.mp4" }, media.args);
    }
}
