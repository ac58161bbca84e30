/*
 * Turns image files, byte ranges inside packed files and a raw app resource into int arrays for
 * native code: a header of image facts followed by one int per pixel. The path, pak and APK
 * loaders each read raw bytes and hand them to the byte-array decodeImage. That method measures
 * the image, picks a power-of-two sample size through calculateSampleSize, decodes at ARGB_8888,
 * rotates if asked, and copies the pixels after the header. Handled failures return the
 * header-only array from invalidImageArray instead of throwing, so callers must inspect the
 * header. JNIqueryImageSize and findImageDetails read only bounds and never decode pixels.
 */
package com.peltarix.TrakAx;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageDecoder 
{
    /**
     * Compile-time switch; while false, the debug logs in calculateSampleSize are never run.
     */
    private static final boolean LOG = false;
    /**
     * Prefix put in front of every log message of this class so its lines can be picked out of the
     * shared log tag.
     */
    private static final String CLASSNAME = "[ImageDecoder]";

    /**
     * Predicts the size decodeImage produces under the default limits without decoding pixels: it
     * reads only the bounds, then halves both sides together until each is below its limit, the
     * same halving rule calculateSampleSize uses. No EXIF swap is applied. Returns {width,
     * height}; a missing file gives {-1, -1}. Example: if both limits were 2048, 5000x3000 would
     * become 2500x1500, then 1250x750.
     */
    public static int[] JNIqueryImageSize(String file) {
        int w = -1; int h = -1;
        
        File flImage = new File(file);
		if(flImage.exists())
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, opts);

            h = opts.outHeight; w = opts.outWidth;

            // The entry test uses strict greater-than, but the loop continues while either side is
            // still at or above its limit. A side exactly equal to its limit is therefore left
            // alone only when neither side exceeds its limit.
            if(h > TrakAxGlobals.MAX_IMAGE_SIZE_Y || w > TrakAxGlobals.MAX_IMAGE_SIZE_X) {
                do {
                    h /= 2;
                    w /= 2;

                } while (h >= TrakAxGlobals.MAX_IMAGE_SIZE_Y || w >= TrakAxGlobals.MAX_IMAGE_SIZE_X);
            }
        }
		else
        {
			Log.e("[J]TrakAx", CLASSNAME + " [FAIL] BitmapFactory.decodeFile failed for \"" + file + "\"");
        }
        
        return new int[] { w, h };        
    }

    /**
     * Returns the power-of-two inSampleSize that brings both sides strictly below the requested
     * size. It reads outWidth/outHeight, so it must run after a bounds-only decode has filled
     * them. Example: 4000x3000 asked for 1024x1024 halves to 2000x1500 (sample 2), then 1000x750
     * (sample 4), and returns 4.
     */
    private static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Checked before the negative substitution below, so 0 and negative requests behave
		// differently: zero means full resolution, and negative means the global maximum for that
		// axis. The pak loaders pass 0,0 to get full size.
		if (reqWidth == 0 || reqHeight == 0) {
			return 1;
		}

		if (reqWidth < 1) {
			reqWidth = TrakAxGlobals.MAX_IMAGE_SIZE_X;
		}
		if (reqHeight < 1) {
			reqHeight = TrakAxGlobals.MAX_IMAGE_SIZE_Y;
		}

		if (LOG) {
			Log.d("[J]TrakAx", CLASSNAME + " calculateSampleSize() start: "
					+ width + "x" + height + " " + reqWidth + "x" + reqHeight);
		}

		// Height is tested against reqHeight and width against reqWidth.
		if (height > reqHeight || width > reqWidth) {
			// Once entered, the loop keeps doubling while either halved side is still at or above
			// its request; an image already within both limits keeps sample size 1.
			int halfHeight = height;
			int halfWidth = width;

			do {
				halfHeight = halfHeight / 2;
				halfWidth = halfWidth / 2;
				inSampleSize *= 2;
			} while (halfHeight >= reqHeight || halfWidth >= reqWidth);
		}

		if (LOG) {
			Log.d("[J]TrakAx", CLASSNAME + " calculateSampleSize() done:"
					+ inSampleSize);
		}

		return inSampleSize;
	}
    
    public static int[] decodeImage(String path, String file) {
        // Caps the decode at the global maximum on each axis.
        return decodeImage(path, file, TrakAxGlobals.MAX_IMAGE_SIZE_X, TrakAxGlobals.MAX_IMAGE_SIZE_Y);
    }

    // Resizes when loading and returns the original size as the last 2 ints in the array.
    public static int[] decodeImage(String path, String file, int reqWidth, int reqHeight)
    {
        int[] returnData;
        // Stays NORMAL, meaning no rotation, for non-JPEG files and for EXIF values other than the
        // three plain rotations, such as mirrored or undefined orientations.
        int iOrientation = ExifInterface.ORIENTATION_NORMAL;
        File flImage = new File(path, file);

        if(flImage == null)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:!flImage");
            return invalidImageArray();
        }
        else if(!flImage.exists())
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:!flImage.exists()");
            return invalidImageArray();
        }
        else
        {
            // Only .jpg/.jpeg names, compared case-insensitively, are read for EXIF. A failing
            // EXIF read aborts the whole load rather than falling back to no rotation.
            if(file.toLowerCase().endsWith(".jpg") || file.toLowerCase().endsWith(".jpeg"))
            {
                ExifInterface exif;
                try {
                    exif = new ExifInterface(path + file);
                } catch (IOException e) {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:ExifInterface error!");
                    e.printStackTrace();
                    return invalidImageArray();
                }

                // A missing tag yields UNDEFINED, which no case below matches, so iOrientation
                // keeps NORMAL.
                int rotation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                
                switch (rotation)
                {
                case ExifInterface.ORIENTATION_NORMAL:
                    iOrientation = ExifInterface.ORIENTATION_NORMAL;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    iOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    iOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    iOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
                }
            }
            
            byte[] byImageData;
            try {
                // The whole file is read into memory so the byte-array overload can run both its
                // bounds pass and its pixel pass on the same data.
                byImageData = TrakAxGlobals.byteArrayFromFile(flImage);
            } catch (IOException e) {
                Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:Open file error!");
                e.printStackTrace();
                return invalidImageArray();
            }
            
            returnData = decodeImage(byImageData, 0, byImageData.length, reqWidth, reqHeight, iOrientation);
        }
        
        return returnData;
    }
    
    /**
     * Core decoder shared by all three loaders. It makes two BitmapFactory passes over the same
     * bytes: a bounds-only pass whose size feeds calculateSampleSize, then the real decode at that
     * sample size. The result holds IMAGE_BUFFER_HEADER_SIZE header slots followed by width*height
     * pixels, row by row.
     */
    public static int[] decodeImage(byte[] bufferImage, int imgOffset, int imgLength, int reqWidth, int reqHeight, int orientation)
    {
        // Only the whole array is tested for emptiness; the imgOffset/imgLength range itself is
        // not checked here.
        if(bufferImage.length <= 0)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:No file data!");
            return invalidImageArray();            
        }
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bufferImage, imgOffset, imgLength, opts);
            
        // Source dimensions are saved now because the second decode overwrites outWidth/outHeight
        // with the sampled bitmap's size, and the header needs both.
        int preHeight = opts.outHeight, preWidth = opts.outWidth;
        
        int inSampleSize = calculateSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        // ARGB_8888 stores 32 bits per pixel, matching the one-int-per-pixel copy that getPixels
        // does below.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeByteArray(bufferImage, imgOffset, imgLength, opts);
        
        if(bitmap == null)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:decodeByteArray failed!");
            System.gc();
            return invalidImageArray();
        }
        
        // Any orientation other than NORMAL goes through the matrix. A value that is none of the
        // three rotations leaves iDegree at 0, so the bitmap is copied unrotated.
        if(orientation != ExifInterface.ORIENTATION_NORMAL)
        {
            Matrix matrix = new Matrix();
            
            try {
                int iDegree = 0;
                switch(orientation)
                {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    iDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    iDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    iDegree = 270;
                    break;
                }
                
                matrix.setRotate(iDegree);
                // filter=true smooths the resampled pixels. The new bitmap has the sampled size,
                // with its sides swapped for 90 and 270 degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                
                if(bitmap == null)
                {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:createBitmap(rotation matrix) failed!");
                    System.gc();
                    return invalidImageArray();
                }
                
                // outWidth/outHeight are reused below as the buffer size and the getPixels area.
                // They must match the rotated bitmap, or getPixels would reject an area larger
                // than the bitmap.
                if((orientation == ExifInterface.ORIENTATION_ROTATE_90) || (orientation == ExifInterface.ORIENTATION_ROTATE_270))
                {
                    // Swap the values, since we've changed orientation.
                    int swap = opts.outWidth;
                    opts.outWidth = opts.outHeight;
                    opts.outHeight = swap;
                }
            } catch(IllegalArgumentException e) {
                
                Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:createBitmap(rotation matrix) failed!");
                
                if(bitmap != null) {
                    bitmap.recycle();
                }
                System.gc();
                return invalidImageArray();
            }
        }
                
        // The buffer is the header plus one int per pixel. Example: a 1000x750 result needs
        // IMAGE_BUFFER_HEADER_SIZE + 750000 ints.
        int eleSize = TrakAxGlobals.IMAGE_BUFFER_HEADER_SIZE + (opts.outWidth * opts.outHeight);
        int[] imgdata = null;
        
        // OutOfMemoryError is caught here too, so an image too large to copy yields the invalid
        // array instead of an error.
        try {
            imgdata = new int[eleSize];
        } catch(OutOfMemoryError e) {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:OutOfMemoryError " + opts.outWidth + "x" + opts.outHeight + "!");
            
            if(bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            return invalidImageArray();
        } catch(Exception e) {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:Allocation exception(" + opts.outWidth + "x" + opts.outHeight + ") " + e.getMessage());
            e.printStackTrace();
            
            if(bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            return invalidImageArray();
        }
        
        try
        {
            // Pixels start right after the header with a stride equal to the width, so row y
            // begins at IMAGE_BUFFER_HEADER_SIZE + y*width.
            bitmap.getPixels(imgdata, TrakAxGlobals.IMAGE_BUFFER_HEADER_SIZE, opts.outWidth, 0, 0, opts.outWidth, opts.outHeight);
        }
        catch(IllegalArgumentException e)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:GetPixels" + e.getMessage());
            if(bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            return invalidImageArray();
        }
        catch(ArrayIndexOutOfBoundsException ae)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:GetPixels" + ae.getMessage());
            if(bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            return invalidImageArray();
        }
        catch(Exception e2)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImage:GetPixels" + e2.getMessage());
            if(bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            return invalidImageArray();
        }
        
        // The header is written only after a successful copy. LENGTH counts pixels, not bytes.
        // SIZEX/SIZEY describe the returned pixels, while the SRC sizes are the pre-sampling,
        // unrotated dimensions. Example: a 4000x3000 JPEG rotated 90 degrees at sample 4 stores
        // 750x1000 as its size and 4000x3000 as its source.
        imgdata[TrakAxGlobals.IMAGE_BUFFER_LENGTH] = eleSize - TrakAxGlobals.IMAGE_BUFFER_HEADER_SIZE; 
        imgdata[TrakAxGlobals.IMAGE_BUFFER_PIXEL_OFFSET] = TrakAxGlobals.IMAGE_BUFFER_HEADER_SIZE;
        imgdata[TrakAxGlobals.IMAGE_BUFFER_SIZEX] = opts.outWidth;
        imgdata[TrakAxGlobals.IMAGE_BUFFER_SIZEY] = opts.outHeight;
        imgdata[TrakAxGlobals.IMAGE_BUFFER_SRC_SIZEX] = preWidth;
        imgdata[TrakAxGlobals.IMAGE_BUFFER_SRC_SIZEY] = preHeight;
        imgdata[TrakAxGlobals.IMAGE_BUFFER_FORMAT] = TrakAxGlobals.IMAGE_PIXELFORMAT_RGBA8888;
        
        // Only the copied ints leave this method, so the bitmap is released before returning.
        if(bitmap != null) {
            bitmap.recycle();
        }
        
        return imgdata;
    }
    
    /**
     * Loads iFileLength bytes starting at iFileOffset from strDesiredFile under strPakFile. It
     * decodes them at full size, since requests of 0 give sample size 1, and with no EXIF
     * rotation.
     */
    public static int[] decodeImageFromPak(String strPakFile, String strDesiredFile, int iFileOffset, int iFileLength)
    {        
        File file = new File(strPakFile, strDesiredFile);
    
        FileInputStream fisReader = null;

        byte[] bufferFile;

        if(file.exists())
        {
            try
            {
                fisReader = new FileInputStream(file);
            
                if (fisReader == null)
                {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:Unable to create FileInputStream!");
                    return invalidImageArray();
                }
            
                try
                {
                    // skip may move fewer bytes than asked, for example near the end of the file;
                    // any shortfall counts as failure.
                    if (fisReader.skip(iFileOffset) != iFileOffset)
                    {
                        Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:Unable to skip to offset!");
                        return invalidImageArray();
                    }
                }
                catch (Exception e)
                {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:Failed to skip to offset!");
                    e.printStackTrace();
                    return invalidImageArray();
                }
            
                try
                {
                    bufferFile = new byte[iFileLength];
                }
                catch (OutOfMemoryError e)
                {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:Unable to allocate memory for buffer!");
                    return invalidImageArray();
                }
            
                int iRead = 0, iNewRead;
                // read may return fewer bytes than requested, so this loops until the whole range
                // is in. A return of 0 or -1 before then means the range runs past the end of the
                // file.
                while(iRead < iFileLength)
                {                
                    iNewRead = fisReader.read(bufferFile, iRead, iFileLength - iRead);
                
                    if(iNewRead <= 0)
                    {
                        Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:Unable to read from file! [iRead:" + iRead + " iFileLength:" + iFileLength + "."); 
                        return invalidImageArray();
                    }
                    iRead += iNewRead;
                }
            }
            catch(FileNotFoundException e)
            {
                Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:File not found!");
                return invalidImageArray();
            }
            catch(IOException e)
            {
                Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:" + e.getMessage());
                return invalidImageArray();                
            }
            finally
            {
                // Runs on every exit, including the early returns inside the try, so an opened
                // stream is always closed; close errors are ignored.
                if(fisReader != null)
                {
                    try
                    {
                        fisReader.close();
                    }
                    catch (Exception e) { }
                }
            }

            // Reached only when every byte was read. Each failure path above returns first, which
            // is also why bufferFile is definitely assigned here.
            return decodeImage(bufferFile, 0, bufferFile.length, 0, 0, ExifInterface.ORIENTATION_NORMAL);
        }
        else
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromPak:No file!");
            return invalidImageArray();
        }
    }
    
    /**
     * Works like decodeImageFromPak, but the packed data is the raw resource R.raw.max inside the
     * app package. openRawResourceFd describes a window of a larger file starting at
     * getStartOffset, so the requested range is located by skipping that start offset plus
     * iFileOffset.
     */
    public static int[] decodeImageFromApkPak(int iFileOffset, int iFileLength)
    {
        AssetFileDescriptor afd;
        
        try {
            afd = TrakAxApp.getTrakAxContext().getResources().openRawResourceFd(R.raw.max);
        } catch(Resources.NotFoundException nfe) {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:!openRawResourceFd(R.raw.max)");
            return invalidImageArray();
        }

        if(afd == null)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:!afd");
            return invalidImageArray();
        }
        
        FileDescriptor fdApk = afd.getFileDescriptor();
        if(!fdApk.valid())
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:!fdApk.valid()");
            return invalidImageArray();
        }
        
        int iApkOffset = (int)afd.getStartOffset();
        int iApkLength = (int)afd.getLength();
        
        FileInputStream fisReader = null;
        byte[] bufferFile;
        
        try
        {
            fisReader = new FileInputStream(fdApk);
            
            if (fisReader == null)
            {
                Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:Unable to create FileInputStream!");
                return invalidImageArray();
            }
            
            try
            {
                // The two offsets are added in long arithmetic before being compared with what
                // skip actually moved.
                if (fisReader.skip((long)iApkOffset + iFileOffset) != (long)iApkOffset + iFileOffset)
                {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:Unable to skip to offset!");
                    return invalidImageArray();
                }
            }
            catch (Exception e)
            {
                Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:Failed to skip to offset!");
                e.printStackTrace();
                return invalidImageArray();
            }
            
            try
            {
                bufferFile = new byte[iFileLength];
            }
            catch (OutOfMemoryError e)
            {
                Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:Unable to allocate memory for buffer!");
                return invalidImageArray();
            }
            
            int iRead = 0, iNewRead;
            // Same short-read loop as the pak loader: keep reading until iFileLength bytes arrive,
            // and fail on 0 or -1.
            while(iRead < iFileLength)
            {                
                iNewRead = fisReader.read(bufferFile, iRead, iFileLength - iRead);
                
                if(iNewRead <= 0)
                {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:Unable to read from file! [iRead:" + iRead + " iFileLength:" + iFileLength + ".");
                    return invalidImageArray();
                }
                iRead += iNewRead;
            }
        }
        catch(FileNotFoundException e)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:File not found!");
            return invalidImageArray();
        }
        catch(IOException e)
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:IO Exception!");
            e.printStackTrace();
            return invalidImageArray();                
        }
        finally
        {
            // Both the stream and the asset descriptor are closed on every exit; close failures
            // are logged but do not change the result.
            if(fisReader != null)
            {
                try
                {
                    fisReader.close();
                }
                catch (Exception e) { 
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:!fisReader.close()");
                    e.printStackTrace();
                }
            }
            if(afd != null)
            {
                try {
                    afd.close();
                } catch(Exception e) {
                    Log.e("[J]TrakAx", CLASSNAME + " [FAIL] decodeImageFromApkPak:!afd.close()");
                    e.printStackTrace();
                }
            }
        }    

        // Decoded at full size with no rotation, exactly as the pak loader does.
        return decodeImage(bufferFile, 0, bufferFile.length, 0, 0, ExifInterface.ORIENTATION_NORMAL);
    }
    
    /**
     * Reports width, height and a format code for strPath/strFile through one-element out arrays,
     * using only a bounds decode. Returns false when the file is missing or no positive height was
     * read. An unrecognised MIME type such as WebP still returns true, with
     * IMAGE_FILEFORMAT_UNKNOWN.
     */
    public static boolean findImageDetails(String strPath, String strFile, int iSizeX[], int iSizeY[], int iType[])
    {
        boolean gotInfo = true;
        String mime = "";
        // Outputs are reset first so a failed call still leaves 0x0 and UNKNOWN in them.
        iSizeX[0] = iSizeY[0] = 0;
        iType[0] = TrakAxGlobals.IMAGE_FILEFORMAT_UNKNOWN;
        File flFile = new File(strPath, strFile);
        
        if(flFile.exists())
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(strPath + strFile, opts);
    
            // Raw height and width of image
            if(opts.outHeight > 0)
            {
                // Reached only when the bounds pass gave a positive height; the width is copied
                // without a check of its own.
                iSizeX[0] = opts.outWidth;
                iSizeY[0] = opts.outHeight;
                
                if(opts.outMimeType != null)
                {                    
                    mime = opts.outMimeType;
                    
                    if(opts.outMimeType.equals("image/bmp"))
                    {
                        iType[0] = TrakAxGlobals.IMAGE_FILEFORMAT_BMP;
                    }
                    else if(opts.outMimeType.equals("image/jpeg"))
                    {
                        iType[0] = TrakAxGlobals.IMAGE_FILEFORMAT_JPG;
                    }
                    else if(opts.outMimeType.equals("image/gif"))
                    {
                        iType[0] = TrakAxGlobals.IMAGE_FILEFORMAT_GIF;
                    }
                    else if(opts.outMimeType.equals("image/png"))
                    {
                        iType[0] = TrakAxGlobals.IMAGE_FILEFORMAT_PNG;
                    }
                }
            }
            else
            {
                gotInfo = false;
            }
        }
        else
        {
            Log.e("[J]TrakAx", CLASSNAME + " [FAIL] findImageDetails:File does not exist");
            gotInfo = false;
        }
        
        // Logged at debug level on every call, whether it succeeds or fails.
        Log.d("[J]TrakAx", CLASSNAME + " [INFO] findImageDetails:Type:" + mime + " W:" + iSizeX[0] + " H:" + iSizeY[0]);
        return gotInfo;
    }
    
    /**
     * Failure result returned in place of a decoded image: a header-only array with no pixels, a
     * header offset of -1 and an unknown format, so native code can spot the failure from the
     * header alone. Slots are set by fixed positions 0 to 6, so IMAGE_BUFFER_HEADER_SIZE must be
     * at least 7.
     */
    private static int[] invalidImageArray() {
        int[] nativeBuffer = new int[TrakAxGlobals.IMAGE_BUFFER_HEADER_SIZE];
        
        nativeBuffer[0] = 0;                                            // Array byte size
        nativeBuffer[1] = -1;                                           // Array header size
        nativeBuffer[2] = TrakAxGlobals.IMAGE_PIXELFORMAT_UNKNOWN;
        nativeBuffer[3] = 0;                                            // Width
        nativeBuffer[4] = 0;                                            // Height
        nativeBuffer[5] = 0;                                            // Our width
        nativeBuffer[6] = 0;                                            // Our Height
        
        System.gc();
        return nativeBuffer;
    }
}
