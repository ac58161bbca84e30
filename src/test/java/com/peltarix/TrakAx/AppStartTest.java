/*
 * Robolectric tests that launch MainActivity through Launch.main(null, false). They check the
 * licence dialog it opens, the path from a licence error to its dialog, and the button on the
 * TrakAx screen; two of them print what the screen shows and save a PNG of it under target/
 * through picture.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, as a user launches the app: `mvn -q test -Dtest=AppStartTest` prints what each
 * screen shows and saves a picture of it in target/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheRefusedLicenceAndExitEndsTheApp() throws Exception {
        MainActivity activity = Launch.main(null, false).get();

        // The launch leaves its dialog as the latest AlertDialog the shadow recorded, which the
        // lines below read.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(activity.licenceDialog, dialog);
        assertTrue(dialog.isShowing());
        assertTrue(activity.licenceDialogShowing);
        assertEquals(activity.getString(R.string.label_licence_failed), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.message_licence_not_purchased), shadowOf(dialog).getMessage().toString());
        // Not cancelable, so back or an outside touch can't dismiss it and leave the splash
        // without a decision.
        assertFalse(shadowOf(dialog).isCancelable());
        Button exit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.label_exit), exit.getText().toString());
        // Nothing behind the check has started.
        assertNull(activity.theTrakAxBridge);
        assertTrue(activity.licenceCheckPending);
        assertTrue(activity.splashView.isShown());

        System.out.println("MainActivity shows the splash and a dialog:");
        System.out.println("  title:   " + shadowOf(dialog).getTitle());
        System.out.println("  message: " + shadowOf(dialog).getMessage());
        System.out.println("  buttons: [" + exit.getText() + "]");
        System.out.println("  picture: " + picture(activity, dialog, "MainActivity-start.png"));

        // Clicking, then idling the looper, lets the handler run; afterwards the activity is
        // finishing and its licenceDialog field is cleared.
        exit.performClick();
        Launch.idle();
        assertTrue(activity.isFinishing());
        assertNull(activity.licenceDialog);
        System.out.println("  " + exit.getText() + " pressed: the app is finishing");
    }

    /** An error answer only records its reason; the continuation after the wait shows it. */
    @Test
    public void checkErrorIsShownAfterTheWait() throws Exception {
        MainActivity activity = Launch.main(null, false).get();
        // The start dialog is dismissed and both fields are reset, so the assertions below can
        // only pass on a dialog made by the error path.
        activity.licenceDialog.dismiss();
        activity.licenceDialog = null;
        activity.licenceDialogShowing = false;
        MainActivity.m_licenseCheckerCallback.c(5);
        assertNull(activity.licenceDialog);
        activity.onLicenceCallbackCompleted();
        Launch.idle();
        assertTrue(activity.licenceDialog.isShowing());
        // The message is the check-failed text, not the not-purchased text of the first test,
        // which shows the recorded reason reached the dialog.
        assertEquals(activity.getString(R.string.message_licence_check_failed_b64), shadowOf(activity.licenceDialog).getMessage().toString());
        assertNull(activity.theTrakAxBridge);
    }

    @Test
    public void trakAxScreenShowsTheNativeText() throws Exception {
        TrakAx activity = Robolectric.buildActivity(TrakAx.class).setup().get();
        Button button = (Button) shadowOf(activity).getContentView();
        String first = button.getText().toString();
        // Only the shape is checked: JNI, a dotted number such as 1.6, then a call count; the
        // values themselves may be anything.
        assertTrue(first, first.matches("JNI \\d+\\.\\d+, call \\d+"));

        System.out.println("TrakAx shows a button: " + first);
        System.out.println("  picture: " + picture(activity, null, "TrakAx-start.png"));

        button.performClick();
        String second = button.getText().toString();
        assertTrue(second, second.matches("JNI \\d+\\.\\d+, call \\d+"));
        assertNotEquals(first, second);
        System.out.println("  clicked: " + second);
    }

    /**
     * Saves a picture of the activity's window, with the dialog's window drawn over its middle.
     */
    static String picture(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's current size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog: a 480x800 root and a 400x300 dialog window give an offset of
            // (40, 250).
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target", name).getAbsoluteFile();
        // mkdirs creates target/ when it is missing; the relative path resolves against the
        // process's working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
            // closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
