package com.peltarix.TrakAx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the launcher does and reads what the native engine stand-in prints. */
final class Launch {

    private Launch() {
    }

    /**
     * Launches MainActivity through setup() and waits for the licence thread. With
     * {@code licensed}, it starts as after an earlier allow answer of the checker (the stand-in
     * itself always refuses), so the app continues behind the check.
     */
    static ActivityController<MainActivity> main(Intent intent, boolean licensed) throws InterruptedException {
        // The statics are reset before each launch so that a checker or answer from an earlier
        // test does not carry over.
        MainActivity.m_licenseChecker = null;
        MainActivity.m_licenseCheckerCallback = null;
        MainActivity.m_strLicenceResponseReason = "";
        MainActivity.m_bApplicaitonLicenced = licensed;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Each ExceptionRethrowThread (the licence thread) gets up to 5 s to finish. Idling then
        // runs what it posted to the main thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ExceptionRethrowThread) {
                thread.join(5000);
            }
        }
        idle();
        return controller;
    }

    static MainActivity licensed() throws InterruptedException {
        return main(null, true).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns what was printed on System.err meanwhile (the engine's lines). */
    static String err(Action action) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush, with UTF-8 on both sides, so everything printed is in bytes when it is read
        // back.
        System.setErr(new PrintStream(bytes, true, "UTF-8"));
        try {
            action.run();
        } finally {
            // Restored in finally, even when the action throws. The captured text is then echoed
            // to the old stream, so it still shows in the test output.
            System.setErr(old);
        }
        String text = bytes.toString("UTF-8");
        old.print(text);
        return text;
    }
}
