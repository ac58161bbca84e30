/*
 * Declares the Java side of the native entry points and loads the two libraries that implement
 * them when the class is first initialized, TrakAxFFMPEG first and then TrakAxBridge. The static
 * methods take results and lifecycle events without an instance; for example, ShareActivity passes
 * a received file's path to NativeShareResult.
 */
package com.peltarix.TrakAx;

import android.util.Log;
import android.view.Surface;

/**
 *  Java side of JNI Java-to-Native Bridge
 */
class TrakAxBridge
{
    private static final String APPTAG = "[J]TrakAx";

    // Load the two needed shared libraries; PASS is not logged after a failed load
    static
    {
        {
            // Each load has its own try block, so if TrakAxFFMPEG fails to load, the failure is
            // logged and TrakAxBridge is still attempted. Class initialization never fails from
            // these errors, but calling a native method whose library did not load throws
            // UnsatisfiedLinkError.
            boolean bLoadFailed = false;
            try
            {
                Log.i(APPTAG," [INFO] [TrakAxBridge] Loading TrakAxFFMPEG");
                System.loadLibrary("TrakAxFFMPEG");
            }
            catch( UnsatisfiedLinkError e )
            {
                Log.e(APPTAG," [FAIL] [TrakAxBridge] Load TrakAxFFMPEG.so");
                bLoadFailed = true;
            }
            finally
            {
                if(!bLoadFailed)
                {
                    Log.i(APPTAG," [PASS] [TrakAxBridge] Load TrakAxFFMPEG.so");
                }
            }
        }

        {
            boolean bLoadFailed = false;
            try
            {
                Log.i(APPTAG," [INFO] [TrakAxBridge] Loading TrakAxBridge");
                System.loadLibrary("TrakAxBridge");
            }
            catch( UnsatisfiedLinkError e )
            {
                Log.e(APPTAG," [FAIL] [TrakAxBridge] Load TrakAxBridge.so");
                bLoadFailed = true;
            }
            finally
            {
                if(!bLoadFailed)
                {
                    Log.i(APPTAG," [PASS] [TrakAxBridge] Load TrakAxBridge.so");
                }
            }
        }
    }

    // These Native methods are called by the TrakAx Java Android classes
    //

    public static native void NativeAndroidOsDialogCancel();
    public static native void NativeCameraResult(String value);
    public static native void NativeFlagGlDecodedFrameAvailable();
    public static native void NativeChangedSurface(Surface mSurface);
    public static native void NativeOnPause();
    public static native void NativeOnResume();
    public static native void NativeOnStop();
    public static native void NativeSetSurface(Surface value);
    public static native void NativeShareResult(String value);
    public static native void NativeTerminatingNormally();
    public static native void NativeTextResult(boolean resultOk, String value);
    public static native void NativeDrawFrame();

    /**
     * Unlike the static declarations above, these are instance methods, so the native side
     * receives the TrakAxBridge object they are called on.
     */
    public native void UpdateTouchHandler(int iActPntrID, int iPntrUpCount, int[] iarTouchIds, int[] iarTouchXs, int[] iarTouchYs, float[] fSizes, int[] iarInputs, int[] iarLienarData);

    public native boolean InitTouchHandler(int iOGLViewWidth);
    public native void DeInitTouchHandler();

    public native void BackButtonHandler();
    public native void ButtonPress( int ibutton, boolean bpressed );

    public native void LongPressHandler(int iTouchXpos, int iTouchYpos);
    public native void DoubleClickHandler(int iTouchXpos, int iTouchYpos);

    public native int TrakAxInit();
    public native int TrakAxDeinit();
}
