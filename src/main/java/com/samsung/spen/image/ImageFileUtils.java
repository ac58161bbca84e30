package com.samsung.spen.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Static helpers for decoding, rotating, saving and copying image files. Errors are logged or
 * printed and reported through the return value, not thrown.
 */
public class ImageFileUtils {

    /**
     * Returns the larger of the width and height ratios over the required size, truncated; 1 if the image already fits.
     */
    public static int calculateSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // A ratio stays 0 when that side already fits, so only oversized sides compete for the
        // maximum.
        float widthRatio = 0;
        float heightRatio = 0;
        float sampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            if (width > reqWidth)
                widthRatio = (float) width / reqWidth;
            if (height > reqHeight)
                heightRatio = (float) height / reqHeight;
            // Example: 4000x3000 into 1000x1000 gives ratios 4.0 and 3.0, so 4. A reqWidth of 0
            // makes the ratio infinite, and the int cast turns that into Integer.MAX_VALUE.
            sampleSize = (widthRatio >= heightRatio) ? widthRatio : heightRatio;
        }
        // Truncation makes any ratio below 2 give 1; for example 1999x800 into 1000x1000 gives 1.
        return (int) sampleSize;
    }
    
    /**
     * The function to return the audio format
     * 
     * @param strAudioPath audio path 
     * @return format code of the audio file, 0 if the path is invalid or the format is unsupported.
     * 
     */
    public static int getAudioFormat(String strAudioPath) {
        // A null path, or one AudioFormat rejects, returns 0 before the extension is read.
        if (!isValidAudioPath(strAudioPath)) {
            Log.e("SAMMUtils", "Invalid Audio File Path");
            return 0;
        }

        // The extension is the text after the last dot. With no dot, lastIndexOf gives -1 and the
        // whole path is compared.
        int format = strAudioPath.lastIndexOf(".");
        String strFormat = strAudioPath.substring(format + 1);

        // Matching ignores case, so "MP3" and "mp3" both give 2. Code 1 is never returned.
        if(0 == strFormat.compareToIgnoreCase("3gp")) {
            format = 3;
        } else if(0 == strFormat.compareToIgnoreCase("mp3")) {
            format = 2;
        } else if(0 == strFormat.compareToIgnoreCase("wav")) {
            format = 4;
        } else if(0 == strFormat.compareToIgnoreCase("amr")) {
            format = 5;
        } else if(0 == strFormat.compareToIgnoreCase("wma")) {
            format = 6;
        } else if(0 == strFormat.compareToIgnoreCase("m4a")) {
            format = 7;
        } else if(0 == strFormat.compareToIgnoreCase("aac")) {
            format = 8;
        } else if(0 == strFormat.compareToIgnoreCase("ogg")) {
            format = 9;
        } else if(0 == strFormat.compareToIgnoreCase("mid")) {
            format = 10;
        } else if(0 == strFormat.compareToIgnoreCase("3ga")) {
            format = 11;
        } else {
            // 0 also means an invalid path, so callers cannot tell the two cases apart.
            format = 0;
            Log.e("SAMMUtils", "Unsupported audio file format");
        }
        return format;
    }

    /**
     * Rotates by angle degrees around the centre. When a new bitmap is made, source is recycled
     * and must not be used again. A zero angle or null source is returned unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        if (angle != 0 && source != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, (float) source.getWidth() / 2, (float) source.getHeight() / 2);
            try {
                Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                // createBitmap may return source itself; recycling it then would destroy the
                // result.
                if (!source.equals(rotatedBitmap)) {
                    source.recycle();
                    source = rotatedBitmap;
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the unrotated source is returned and is still usable.
                e.printStackTrace();
            }
        }

        return source;
    }
    
    /**
     * Decodes image file according to the required width and height values.
     * 
     * @param filePath image path
     * @param reqWidth required width value
     * @param reqHeight required height value
     * @param rotate need to rotate with exif
     * @return bitmap image bitmap.
     * @see BitmapFactory
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight, boolean rotate) {
        Options options = getBitmapOptions(filePath);
        if (options == null) {
            return null;
        }

        int rotation = 0;
        if (rotate) {
            rotation = getExifRotation(filePath);
        }

        final int sampleSize;
        // A quarter turn swaps the displayed sides, so a 3000x4000 file tagged 90 is sized as
        // 4000x3000.
        if (rotation == 90 || rotation == 270) {
            sampleSize = ImageFileUtils.calculateSampleSize(options.outHeight, options.outWidth, reqWidth, reqHeight);
        } else {
            sampleSize = ImageFileUtils.calculateSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The options object from the bounds pass is reused for the full decode.
        options.inSampleSize = sampleSize;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // Rotation runs after sampling, so it works on the reduced bitmap. A failed decode gives
        // null, which rotateBitmap passes through.
        if (rotate) {
            bitmap = ImageFileUtils.rotateBitmap(bitmap, rotation);
        }

        return bitmap;
    }
    
    /**
     * Decodes file image path according to bitmap options specified
     * 
     * @param filePath
     * @param options Decode options
     * @param rotate
     * @return bitmap image bitmap
     * @see BitmapFactory.Options 
     */
    public static Bitmap decodeFileBitmap(String filePath, Options options, boolean rotate) {
        // options are used exactly as given, with no sampling added. With rotate set, the EXIF
        // angle is applied after decoding.
        Bitmap bitmap = null;

        if (rotate) {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap = ImageFileUtils.rotateBitmap(bitmap, ImageFileUtils.getExifRotation(filePath));
        } else {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }

        return bitmap;
    }

    /**
     * Saves Bitmap to File specified
     * @param filePath
     * @param bitmap
     * @return boolean Whether the bitmap is saved successfully
     */
    public static boolean saveBitmapToFile(String filePath, Bitmap bitmap) {
        if (filePath == null || bitmap == null)
            return false;

        // create destination file
        File desFile = new File(filePath);
        // An existing file is deleted first. If that fails, nothing is written and false is
        // returned.
        if (desFile.exists()) {
            if (!desFile.delete())
                return false;
        }
        boolean bFileCreated = false;
        try {
            // A failed createNewFile does not stop the write, but it still makes the result false.
            bFileCreated = desFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream ous = null;
        boolean bSave = false;
        boolean bFlush = false;
        try {
            // Written as PNG, where the quality value 100 has no effect because PNG is lossless.
            ous = new FileOutputStream(desFile);
            // save bitmap to file
            bSave = bitmap.compress(Bitmap.CompressFormat.PNG, 100, ous);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ous != null) {
                try {
                    ous.flush();
                    ous.close();
                    bFlush = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (ous != null) {
                        try {
                            ous.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // True only when the file was created, compress succeeded, and flush and close raised no
        // error.
        if (!bFileCreated || !bSave || !bFlush)
            return false;
        else
            return true;
    }

    /**
     * Copy files from sp Filepath to dp Filepath
     * and create dp FilePath directory If the flag is true.
     * @param sp_Filepath
     * @param dp_Filepath
     * @param isCreateDir
     * @return boolean whether file copy is successful or not.
     */
    public static boolean copyFile(String sp_Filepath, String dp_Filepath, boolean isCreateDir) {
        boolean rev = false;
        if( (sp_Filepath == null) || (dp_Filepath == null) )
            return rev;

        File sp_file = new File(sp_Filepath);
        // dp_Filepath must contain "/". Otherwise lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        String outputPath = dp_Filepath.substring( 0, dp_Filepath.lastIndexOf("/"));
        File dp_dir = new File(outputPath);
        // A missing directory is created only when isCreateDir is set; otherwise the copy is
        // refused.
        if( !dp_dir.exists() )
        {
            if( isCreateDir )
            {
                boolean ret = dp_dir.mkdirs();
                if( !ret )
                {
                    Log.e("SAMMUtils", "FileCopy Error : Can't make outpath directory");
                    return rev;
                }
            }
            else
            {
                return rev;
            }
        }

        // A missing or unreadable source returns false, though the destination directory may
        // already have been created.
        if(sp_file.exists() && sp_file.canRead()) {
            FileChannel inChannel = null;
            FileChannel outChannel = null;

            try {
                inChannel = new FileInputStream(sp_Filepath).getChannel();
                // FileOutputStream truncates an existing destination before the copy.
                outChannel = new FileOutputStream(dp_Filepath).getChannel();

                if( inChannel != null && outChannel != null )
                {
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                }

                rev = true;
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("SAMMUtils", "FileCopy Error : " + e.toString());
            }
            catch (IOException e) {
                e.printStackTrace();
                Log.e("SAMMUtils", "FileCopy Error : " + e.toString());
            }
            finally {
                // Each channel is closed on its own, so one failed close does not leave the other
                // open.
                if( inChannel != null )
                {
                    try {
                        inChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if( outChannel != null )
                {
                    try {
                        outChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return rev;
    }
    
    /**
     * Extracts Bitmap options for decoding the image speicified
     * @param filePath
     * @return BitmapFactory.Options
     */
    public static Options getBitmapOptions(String filePath) {
        Options options = new Options();
        // This is a bounds-only decode: no bitmap is returned, and only the out fields are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * Gets the image rotation information from file's exif
     * @param filePath
     * @return image rotation
     */
    public static int getExifRotation(String filePath) {
        ExifInterface exif = null;
        int exifOrientation = 0;
        int rotate = 0;
        try {
            exif = new ExifInterface(filePath);

            if (exif == null) {
                return 0;
            }
            // get File rotate degree
            exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            // A missing tag reads as -1. Only pure rotations map to degrees; every other
            // orientation value gives 0.
            if (exifOrientation != -1) {
                switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable file gives 0, the same as no rotation.
            e.printStackTrace();
        }

        return rotate;
    }
    
    /**
     * check if this file is image or not.
     * @param filePath
     * @return boolean return <code>true</code> if the file is image.
     *                 return <code>false</code> if the file can't be decoded as an image.
     */
    public static boolean isImageFile(String filePath) {
        if (filePath == null) {
            return false;
        }

        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // A header-only decode sets outMimeType only for a recognised format, so no pixels are
        // loaded for this check.
        if (options.outMimeType != null) {
            return true;
        }

        return false;
    }

    /**
     * delete the file specified
     * @param filePath
     */
    public static void deleteFile(String filePath) {

        if (filePath == null) {
            return;
        }

        File imgFile = new File(filePath);
        // Directories and missing paths are skipped silently. Only a failed delete of a regular
        // file is logged.
        if (imgFile.isFile()) {
            boolean bDelfileRet = imgFile.delete();
            if (bDelfileRet == false)
            Log.e("SAMMUtils", "Delete File Error");
        }
    }


    /**
     * Checks if the extension of the file is supported or not
     * It checks the supported extension information in {@link com.samsung.samm.lib.engine.format.AudioFormat}
     * @param filePath
     * @return whether the audio file is supported
     */
    private static boolean isValidAudioPath( String filePath )
    {
        // Null is rejected here, so AudioFormat.isSupported never receives it.
        return ( filePath == null ) ?false: com.samsung.samm.lib.engine.format.AudioFormat.isSupported (filePath);
    }
}
