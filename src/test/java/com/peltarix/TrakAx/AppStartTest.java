package com.peltarix.TrakAx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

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

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(activity.licenceDialog, dialog);
        assertTrue(dialog.isShowing());
        assertTrue(activity.licenceDialogShowing);
        assertEquals(activity.getString(R.string.label_licence_failed), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.message_licence_not_purchased), shadowOf(dialog).getMessage().toString());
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
        activity.licenceDialog.dismiss();
        activity.licenceDialog = null;
        activity.licenceDialogShowing = false;
        MainActivity.m_licenseCheckerCallback.c(5);
        assertNull(activity.licenceDialog);
        activity.onLicenceCallbackCompleted();
        Launch.idle();
        assertTrue(activity.licenceDialog.isShowing());
        assertEquals(activity.getString(R.string.message_licence_check_failed_b64), shadowOf(activity.licenceDialog).getMessage().toString());
        assertNull(activity.theTrakAxBridge);
    }

    @Test
    public void trakAxScreenShowsTheNativeText() throws Exception {
        TrakAx activity = Robolectric.buildActivity(TrakAx.class).setup().get();
        Button button = (Button) shadowOf(activity).getContentView();
        String first = button.getText().toString();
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
     * Saves a picture of the activity's window, with the dialog's window over its middle, drawn
     * from the laid-out views: plain backgrounds, the splash image, button frames and texts.
     */
    static String picture(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        paint(g, root, 0, 0);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            int x = (root.getWidth() - window.getWidth()) / 2;
            int y = (root.getHeight() - window.getHeight()) / 2;
            g.setColor(new Color(0x303030));
            g.fillRect(x, y, window.getWidth(), window.getHeight());
            paint(g, window, x, y);
        }
        g.dispose();
        File file = new File("target", name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private static void paint(Graphics2D g, View view, int x, int y) throws Exception {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) background).getColor(), true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof SplashView) {
            BufferedImage splash = ImageIO.read(view.getResources().openRawResource(R.raw.splashscreen));
            g.drawImage(splash, x, y, view.getWidth(), view.getHeight(), null);
        }
        if (view instanceof Button) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(x + 2, y + 2, view.getWidth() - 4, view.getHeight() - 4);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(view instanceof Button ? Color.BLACK : new Color(text.getCurrentTextColor(), true));
            List<String> lines = wrap(g, text.getText().toString(), view.getWidth() - 8);
            int lineHeight = g.getFontMetrics().getHeight();
            int top = y + (view.getHeight() - lines.size() * lineHeight) / 2 + g.getFontMetrics().getAscent();
            for (String line : lines) {
                int left = view instanceof Button ? (view.getWidth() - g.getFontMetrics().stringWidth(line)) / 2 : 4;
                g.drawString(line, x + left, top);
                top += lineHeight;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                paint(g, child, x + child.getLeft() - group.getScrollX(), y + child.getTop() - group.getScrollY());
            }
        }
    }

    private static List<String> wrap(Graphics2D g, String text, int width) {
        List<String> lines = new ArrayList<>();
        String line = "";
        for (String word : text.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && g.getFontMetrics().stringWidth(longer) > width) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        return lines;
    }
}
