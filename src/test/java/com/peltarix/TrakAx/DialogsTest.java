/*
 * Drives the engine's dialog requests through the SystemUtilities JNI entry points on a licensed
 * MainActivity, and checks what each dialog shows and what its buttons do. Each request takes
 * effect only after Launch.idle runs the main looper, so every test idles before it reads the
 * activity's dialog fields and flags. Presses that reach the engine are wrapped in Launch.err,
 * which captures System.err, so the engine call names printed there, such as
 * NativeAndroidOsDialogCancel(), can be asserted. Every show and hide is checked both on the
 * dialog itself and on the matching activity flag.
 */
package com.peltarix.TrakAx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The dialogs the engine asks for through SystemUtilities, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Presses the button, then drains the main looper so that whatever the click posted (the
     * dismiss, the engine callback, a started intent) has run before the caller asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Launch.idle();
    }

    /**
     * Covers a plain alert and its OK answer, then a media alert with Open and Share buttons, then
     * hiding an alert from the engine side.
     */
    @Test
    public void alertShowsAndItsButtonsAnswer() throws Exception {
        // Launches the activity as already licensed and waits for the licence thread, so the
        // dialogs are requested behind a passed check.
        MainActivity activity = Launch.licensed();
        // The arguments are title, message, positive-button text and icon code, as the assertions
        // below confirm; the dialog is built only when the looper is idled.
        SystemUtilities.JNIshowAlertDialog("Saved", "All done.", "OK", TrakAxGlobals.DIALOG_IMAGE_DISK);
        Launch.idle();
        AlertDialog alert = activity.alertDialog;
        assertTrue(alert.isShowing() && activity.alertShowing);
        assertEquals("Saved", shadowOf(alert).getTitle().toString());
        assertEquals("All done.", shadowOf(alert).getMessage().toString());
        assertEquals(android.R.drawable.ic_menu_save, shadowOf(alert).getIconId());
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A plain alert has no Open button: the negative button exists but is not visible.
        assertNotEquals(View.VISIBLE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // OK answers the engine with NativeAndroidOsDialogCancel(); the captured text doubles as
        // the failure message, so a failing run shows what the engine printed.
        String ok = Launch.err(() -> click(alert, DialogInterface.BUTTON_POSITIVE));
        assertTrue(ok, ok.contains("NativeAndroidOsDialogCancel()"));
        // Answering drops the activity's reference to the dialog, so the next request builds a
        // fresh dialog, which assertNotSame checks below.
        assertNull(activity.alertDialog);
        assertFalse(activity.alertShowing || alert.isShowing());

        // A message starting with the media token offers to open or share the file after it.
        String token = activity.getString(R.string.shareMediaToken);
        // The path follows the token after a space; both the Open intent and the share extra below
        // carry only the path, so the token and the space are removed.
        SystemUtilities.JNIshowAlertDialog("Exported", token + " /sdcard/Movies/clip.mp4", "OK", TrakAxGlobals.DIALOG_IMAGE_SHARE);
        Launch.idle();
        AlertDialog media = activity.alertDialog;
        assertNotSame(alert, media);
        // Open sits on the negative button and Share on the neutral one, with their texts taken
        // from string resources.
        assertEquals(activity.getString(R.string.openMediaString), media.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.shareMediaString), media.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(media, DialogInterface.BUTTON_NEGATIVE);
        // getNextStartedActivity returns the next started intent in order, so the Open and Share
        // intents are read one after each click.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        assertEquals("/sdcard/Movies/clip.mp4", open.getData().getPath());
        // Share is pressed on the same dialog object; its intent names ShareActivity explicitly
        // and passes the path in the SHARE_PATH extra rather than as data.
        click(media, DialogInterface.BUTTON_NEUTRAL);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("/sdcard/Movies/clip.mp4", share.getStringExtra(TrakAxGlobals.SHARE_PATH));

        // Hiding from the engine side dismisses the current alert and clears both the field and
        // the flag without any button answer.
        SystemUtilities.JNIhideAlertDialog();
        Launch.idle();
        assertNull(activity.alertDialog);
        assertFalse(media.isShowing() || activity.alertShowing);
    }

    /** Each icon code has its icon; any other code shows the info icon. */
    @Test
    public void alertIconCodes() throws Exception {
        // A licensed launch is needed only for the activity; the alerts below are built directly.
        MainActivity activity = Launch.licensed();
        // Pairs of icon code and expected drawable id; the last row uses code 0 to show that a
        // code outside the list falls back to the info icon.
        int[][] icons = {
            { TrakAxGlobals.DIALOG_IMAGE_WARNING, android.R.drawable.stat_sys_warning },
            { TrakAxGlobals.DIALOG_IMAGE_SHARE, android.R.drawable.ic_menu_share },
            { TrakAxGlobals.DIALOG_IMAGE_MAIL, android.R.drawable.sym_action_email },
            { TrakAxGlobals.DIALOG_IMAGE_MAIL_SENT, android.R.drawable.ic_menu_send },
            { TrakAxGlobals.DIALOG_IMAGE_DISK, android.R.drawable.ic_menu_save },
            { TrakAxGlobals.DIALOG_IMAGE_DISK_FULL, android.R.drawable.ic_popup_disk_full },
            { TrakAxGlobals.DIALOG_IMAGE_INFO, android.R.drawable.ic_menu_info_details },
            { 0, android.R.drawable.ic_menu_info_details },
        };
        for (int[] icon : icons) {
            // ShowAlertRunnable runs directly on the test thread instead of being posted, so no
            // idle is needed, and activity.alertDialog is read back after each run.
            new ShowAlertRunnable(activity, "m", "t", "OK", icon[0]).run();
            // The code in hex is the failure message, so a wrong row can be identified.
            assertEquals(Integer.toHexString(icon[0]), icon[1], shadowOf(activity.alertDialog).getIconId());
            // Without the token there are no open and share buttons.
            assertNotEquals(View.VISIBLE, activity.alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        }
    }

    /**
     * Covers the progress dialog (show, update percent and message, hide, null message, cancel
     * button) and then the separate wait dialog.
     */
    @Test
    public void progressAndWaitDialogs() throws Exception {
        MainActivity activity = Launch.licensed();
        // Message, primary progress 10 and secondary progress 20, as the assertions read them
        // back.
        SystemUtilities.JNIshowProgressBar("Encoding", 10, 20);
        Launch.idle();
        assertTrue(activity.progressDialog.isShowing() && activity.progressShowing);
        assertEquals("Encoding", shadowOf(activity.progressDialog).getMessage().toString());
        assertEquals(10, activity.progressDialog.getProgress());
        assertEquals(20, activity.progressDialog.getSecondaryProgress());
        // A secondary value of -1 leaves the secondary progress at its old 20 while the primary
        // becomes 50.
        SystemUtilities.JNIupdateProgressBarPercent(50, -1);
        SystemUtilities.JNIupdateProgressBarMessage("Muxing");
        Launch.idle();
        assertEquals(50, activity.progressDialog.getProgress());
        assertEquals(20, activity.progressDialog.getSecondaryProgress());
        assertEquals("Muxing", shadowOf(activity.progressDialog).getMessage().toString());
        SystemUtilities.JNIhideProgressBar();
        Launch.idle();
        assertFalse(activity.progressDialog.isShowing() || activity.progressShowing);

        // A null message shows as empty text rather than failing.
        SystemUtilities.JNIshowProgressBar(null, 0, 0);
        Launch.idle();
        assertEquals("", shadowOf(activity.progressDialog).getMessage().toString());
        AlertDialog progress = activity.progressDialog;
        // The progress dialog's only button is a cancel button, labelled from the singleton_cancel
        // string.
        assertEquals(activity.getString(R.string.singleton_cancel), progress.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Cancelling reports NativeAndroidOsDialogCancel() to the engine, as the alert's OK does,
        // and hides the dialog and clears progressShowing.
        String cancel = Launch.err(() -> click(progress, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(cancel, cancel.contains("NativeAndroidOsDialogCancel()"));
        assertFalse(activity.progressDialog.isShowing() || activity.progressShowing);

        // The wait dialog uses messageDialog and messageDialogShowing, independent of the progress
        // fields.
        SystemUtilities.JNIshowWaitDialog("Loading");
        Launch.idle();
        assertTrue(activity.messageDialog.isShowing() && activity.messageDialogShowing);
        assertEquals("Loading", shadowOf(activity.messageDialog).getMessage().toString());
        SystemUtilities.JNIupdateWaitDialogMessage("Still loading");
        Launch.idle();
        assertEquals("Still loading", shadowOf(activity.messageDialog).getMessage().toString());
        SystemUtilities.JNIhideWaitDialog();
        Launch.idle();
        assertFalse(activity.messageDialog.isShowing() || activity.messageDialogShowing);
    }

    /**
     * Hides the splash, then answers the quit dialog first with No, which keeps the app, and then
     * with Yes, which ends it.
     */
    @Test
    public void quitDialogEndsTheAppAndSplashHides() throws Exception {
        MainActivity activity = Launch.licensed();
        // After launch the splash view sits in masterContainer; hiding it detaches it and nulls
        // the activity's field.
        SplashView splash = activity.splashView;
        assertSame(activity.masterContainer, splash.getParent());
        SystemUtilities.JNIhideSplash();
        Launch.idle();
        assertNull(activity.splashView);
        assertNull(splash.getParent());

        SystemUtilities.JNIshowQuitConfirmationDialog();
        Launch.idle();
        // The test reads no activity field for the quit dialog, so it takes the latest alert
        // Robolectric has shown.
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_quitDialog), shadowOf(quit).getTitle().toString());
        assertEquals(activity.getString(R.string.msg_quitDialog), shadowOf(quit).getMessage().toString());
        // The test expects windowFocused to be false while the quit dialog is up.
        assertFalse(activity.windowFocused);
        // The negative answer only dismisses; the activity keeps running.
        click(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        // A second dialog is requested because the first one was already answered.
        SystemUtilities.JNIshowQuitConfirmationDialog();
        Launch.idle();
        String ok = Launch.err(() -> click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE));
        // Yes reports NativeTerminatingNormally(), finishes the activity and sets
        // licenceCheckPending, which EngineTest shows stops FrameDrawRunnable from re-posting
        // itself.
        assertTrue(ok, ok.contains("NativeTerminatingNormally()"));
        assertTrue(activity.isFinishing());
        assertTrue(activity.licenceCheckPending);
    }
}
