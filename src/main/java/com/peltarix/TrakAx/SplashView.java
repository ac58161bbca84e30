/*
 * Shows a splash image that fills the whole view. The constructor reads the raw resource
 * R.raw.splashscreen through its asset file descriptor into a byte array sized from the
 * descriptor's length, then decodes the bytes into splashBitmap. Any failure is logged and leaves
 * the bitmap null. onDraw stretches the bitmap over the canvas whenever it is present, repaint
 * requests a redraw, and cleanUp recycles the bitmap and clears the field, after which nothing is
 * drawn.
 */
package com.peltarix.TrakAx;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.io.IOException;

public class SplashView extends View
{
    private static final String APPTAG = "[J]TrakAx";

    /**
     * This field is null when decoding failed or after cleanUp; onDraw tests it before every draw.
     */
    private Bitmap splashBitmap = null;

    private static final String CLASSNAME = "[SplashView]";

    //----------------------------------------------------------------------
    /**
     * Initialize the splashView.
     *<p>
     */
    public SplashView(Context context)
    {
        super(context);

        // A null context leaves the view without a bitmap; super(context) has already run by this
        // point.
        if(context == null)
        {
            Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !context");
        }
        else
        {
            AssetFileDescriptor afdFile = null;
            try
            {
                // A missing resource id makes openRawResourceFd throw Resources.NotFoundException,
                // which is caught at the bottom of the constructor.
                afdFile = context.getResources().openRawResourceFd(R.raw.splashscreen);

                if (afdFile == null)
                {
                    Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !afdFile");
                }
                else
                {
                    AssetFileDescriptor.AutoCloseInputStream acis = null;
                    byte btyFileData[] = null;

                    try
                    {
                        // If this constructor throws IOException, acis stays null and the read is
                        // skipped, but afdFile is still closed below.
                        acis = new AssetFileDescriptor.AutoCloseInputStream(afdFile);
                        if(acis == null)
                        {
                            Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !acis");
                        }
                    }
                    catch (IOException ioe)
                    {
                        Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !acis = new AutoCloseInputStream");
                    }

                    if(acis != null)
                    {
                        //The stream is only closed once reading has finished or failed with an exception
                        boolean bCloseStream = false;

                        try
                        {
                            //Read data from the splash screen file
                            long lFileLength = afdFile.getLength();
                            // The length comes from the descriptor, not the stream. An unknown
                            // length (reported as -1) or a zero length is logged and nothing is
                            // read. The int cast below requires the length to fit in an int.
                            if(lFileLength < 1)
                            {
                                Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !acis.length");
                            }
                            else
                            {
                                //Create data buffer big enough for this file
                                btyFileData = new byte[(int)lFileLength];
                                if(btyFileData == null)
                                {
                                    Log.e(APPTAG,CLASSNAME + " [FAIL] SplashView: !btyFileData");
                                }
                                else
                                {
                                    // A single read call must return the whole file. For a
                                    // 20000-byte resource, a read that returns 16384 bytes counts
                                    // as a failure: nothing is decoded and bCloseStream stays
                                    // false.
                                    if(acis.read(btyFileData) != lFileLength)
                                    {
                                        Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !acis.read");
                                    }
                                    else
                                    {
                                        // create bitmap object from data
                                        splashBitmap = BitmapFactory.decodeByteArray(btyFileData, 0, btyFileData.length);
                                        // decodeByteArray returns null for data it cannot decode.
                                        // That is logged, but it still counts as a completed read,
                                        // so the stream is closed.
                                        if(splashBitmap == null)
                                        {
                                            Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !m_bmpSplashScreen");
                                        }
                                        bCloseStream = true;
                                    }
                                }
                            }
                        }
                        //Unable to read file
                        catch (IOException ioe)
                        {
                            Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !ioe");
                            bCloseStream = true;
                        }

                        if(bCloseStream)
                        {
                            try
                            {
                                acis.close();
                                acis = null;
                            }
                            //Unable to close file
                            catch (IOException ioe)
                            {
                                Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !acis.close");
                            }
                        }
                    }

                    //Don't need this anymore
                    try
                    {
                        // The descriptor is closed whether or not the stream step succeeded, and
                        // any IOException from closing it is ignored.
                        afdFile.close();
                        afdFile = null;
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
            //Unable to find file
            catch (Resources.NotFoundException nfe)
            {
                Log.e(APPTAG, CLASSNAME + " [FAIL] SplashView: !nfe");
            }
        }
    }

    //----------------------------------------------------------------------
    /**
     * Clean up when no longer needed.
     * Restore memory.
     */
    public void cleanUp()
    {
        // recycle is called on splashBitmap directly, so cleanUp needs a decoded bitmap.
        // Afterwards the field is null and onDraw draws nothing.
        splashBitmap.recycle();
        splashBitmap = null;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(splashBitmap != null)
        {
            Paint paint = new Paint();
            // The destination is the full canvas and the source is the whole bitmap, so the image
            // is stretched without keeping its aspect ratio. For example, a 540x960 bitmap on a
            // 1080x1200 canvas is scaled by 2 horizontally and 1.25 vertically; bitmap filtering
            // smooths the scaled pixels.
            Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            paint.setFilterBitmap(true);

            canvas.drawBitmap(splashBitmap, null, rect, paint);

        }
    }

    //----------------------------------------------------------------------
    /**
     * Repaint the splash screen.
    */
    public void repaint()
    {
        // invalidate only schedules a redraw; onDraw runs later on the UI thread.
        invalidate();
    }
}
