/*
 * Collects static helpers that answer device queries (camera, microphone, API level, display
 * metrics, locale, codec support, storage state), resolve and create storage directories, handle
 * files and forward UI requests to the running main activity. UI requests go through
 * MainActivity.staticHandle, so they take effect only while that reference is set; otherwise they
 * are logged and dropped. The only mutable shared state is the pak offset, which JNIopenPakFile
 * writes and JNIgetPakOffset reads, so the open must come first. SurfaceAllocationTest builds and
 * tears down an AVC decoder and encoder pair, and JNISurfaceAllocationTest turns its outcome into
 * a boolean.
 */
package com.peltarix.TrakAx;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Locale;

public class SystemUtilities {

	/**
	 * When false, the debug traces guarded by it are skipped; error logs and the
	 * projects-directory log are written regardless.
	 */
	private static final boolean LOG = false;
	private static final String CLASSNAME = "[SystemUtilities]";
	/**
	 * Fetched once, when the class is first loaded, so the application context from TrakAxApp must
	 * already exist by then; it can be null when no vibrator service is available, which
	 * JNIvibrate checks.
	 */
	private static Vibrator deviceVib = (Vibrator) TrakAxApp.getTrakAxContext().getSystemService(Context.VIBRATOR_SERVICE);
	/**
	 * Holds -1 until JNIopenPakFile runs; after that it holds 0 on failure or the resource's start
	 * offset inside the file its descriptor refers to.
	 */
	private static int PakOffsetInApk = -1;

  /**
   * Turns SurfaceAllocationTest's throw-on-failure contract into a boolean that is true only if
   * the whole setup ran without throwing. Catching Throwable as well means errors, not just
   * exceptions, also yield false instead of propagating. For example, a size the codec rejects
   * makes configure throw, so result stays false.
   */
  public static boolean JNISurfaceAllocationTest(int width, int height) {
    boolean result=false;
    try
    {
      SurfaceAllocationTest(width,height);
      result=true;
    }
    catch (Exception e)
    {
      StringWriter trace = new StringWriter();
      e.printStackTrace(new PrintWriter(trace));
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      StringWriter trace = new StringWriter();
      e.printStackTrace(new PrintWriter(trace));
    }

    return result;
  }

  /**
   * Like every forwarder below, this acts only while MainActivity.staticHandle is set; a call made
   * before the activity exists, or after the handle is cleared, is logged and dropped, not queued
   * for later.
   */
  public static void JNIandroidPlayVideo(String strVideoFile) {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.playVideo(strVideoFile);
    }
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIandroidPlayVideo:!MainActivity.staticHandle");
    }
	}

	public static boolean JNIcheckForCamera() {
		// Answers from the package manager's declared feature list; no camera is opened.
		boolean bHasCamera=TrakAxApp.getTrakAxContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIcheckForCamera: "+String.valueOf(bHasCamera));
		return bHasCamera;
	}

	public static boolean JNIcheckForFrontFacingCamera()
	{
		return TrakAxApp.getTrakAxContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
	}

	public static boolean JNIcheckForMicrophone() {
	  boolean bResult=TrakAxApp.getTrakAxContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIcheckForMicrophone "+String.valueOf(bResult));
	  return bResult;
	}

	/**
	 * Deletes each direct entry of the directory without recursing; File.delete fails on a
	 * non-empty subdirectory, and such failures are ignored. A null path, or a path that is not a
	 * listable directory (listFiles returns null), leaves everything untouched.
	 */
	public static void JNIclearDirectoryContents(String strPath) {
		if (strPath != null) {

			File flContents = new File(strPath);
			if (flContents != null) {
				File[] flaContents = flContents.listFiles();
				if (flaContents != null) {
					int iCount = flaContents.length;
					int iFileCount=0;
					for (int iaCtr = 0; iaCtr < iCount; iaCtr++) {
						File flCurrent = flaContents[iaCtr];
						if (LOG)
							Log.d("[J]TrakAx", CLASSNAME + " [INFO] clearProjectsDir:item " + iaCtr + "(of " + (iCount - 1) + " items)");
						flCurrent.delete();
						// Counts attempts, not successful deletions, so the logged total equals
						// iCount even when some deletes failed.
						iFileCount++;
					}
					if (LOG)
						Log.d("[J]TrakAx", CLASSNAME + " [INFO] clearProjectsDir:Processed " + iFileCount + " of " + iCount + " items");
				}
				else
				{
					if (LOG)
						Log.d("[J]TrakAx", CLASSNAME + " [INFO] clearProjectsDir:flContents.listFiles() returned null");
				}
			}
			else
			{
				if (LOG)
					Log.d("[J]TrakAx", CLASSNAME+" [INFO] clearProjectsDir:!flContents");
			}
		}
		else
		{
			if (LOG)
				Log.d("[J]TrakAx", CLASSNAME+" [INFO] clearProjectsDir:!strPath");
		}
	}

	/**
	 * Returns an open RandomAccessFile or null. Null covers a null path, a request for neither
	 * read nor write, a security failure, a missing file when bExists is set, and any failure to
	 * open. The method is synchronized on the class, so concurrent opens are serialised; the
	 * caller owns the result and must close it.
	 */
	public synchronized static RandomAccessFile JNIfopen(String strFilenameAndPath,boolean bRead, boolean bWrite, boolean bExists)
	{
		RandomAccessFile raf=null;
		if (strFilenameAndPath==null) 
		{
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIfOpen: !strFilenameAndPath");
		} 
		else if (bRead==false && bWrite==false) 
		{
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIfopen: Not requested reading or writing!");
		}
		else
		{
		// RandomAccessFile has only "r" and "rw" modes, so read access is always included; for
		// example, bRead=false with bWrite=true still opens with "rw".
		String strParams="r";
		
		if (bWrite==true) 
		{
			strParams+="w";
		}
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIfopen("+strFilenameAndPath+","+strParams+")");
		
		File flTest=new File(strFilenameAndPath);
		boolean bFileExists=false;
		try {
			bFileExists=flTest.exists();
		} catch (SecurityException e) {
      Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIfopen: File flTest = new File() threw SecurityException");
      e.printStackTrace();
      return raf;
		} catch (Exception e) {
      Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIfopen: File flTest = new File() threw Exception");
      e.printStackTrace();
      return raf;
		}
		// With bExists set, a missing file returns null before any open, so "rw" cannot create it.
		// With bExists clear, "rw" creates a missing file, while "r" fails with
		// FileNotFoundException and yields null.
		if (bExists==true) {
			if (bFileExists==false) {
				return raf;
			}
		}
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIfopen(): flTest.exists()="+String.valueOf(bFileExists));
		
		try {
			raf=new RandomAccessFile(strFilenameAndPath, strParams);
			if (raf==null)
				Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIfopen: !raf");
		} catch (IllegalArgumentException e) {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIfopen: new RandomAccessFile() threw IllegalArgumentException!");
			raf=null;
		} catch (FileNotFoundException e) {
			// A missing file is an expected outcome in read mode, so it is logged at debug level
			// rather than as an error.
			Log.d("[J]TrakAx", CLASSNAME+" [WARN] JNIfopen: new RandomAccessFile() threw FileNotFoundException!");
			raf=null;
		} catch (SecurityException e) { 
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIfopen: new RandomAccessFile() threw SecurityException!");
			raf=null;
		}
		}

		return raf;
	}

	public static void JNIgenericShare(String strMessage) {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.GenericShare(strMessage);
    }	
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIgenericShare:!MainActivity.staticHandle");
    }
	}

	public static int JNIgetApiLevel() {
  	int OSVersionInteger = android.os.Build.VERSION.SDK_INT;
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIgetApiLevel OSVersionInteger="+OSVersionInteger);
    return OSVersionInteger;
	}

	public static String JNIgetAudioDirectory() {
	  // Public music folder on external storage, created if absent. An empty string is returned
	  // when creation fails, so callers must treat "" as unavailable; the images and video getters
	  // follow the same rule.
	  String strPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
	  File flPath=new File(strPath);
	  if (!flPath.exists())
    {
      if (!flPath.mkdirs())
      {
        strPath="";
      }
    }
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] getAudioDirectory:"+strPath);
    
	  return strPath;
	}

	public static String JNIgetDataDirectory() {
	  String strPath=Environment.getDataDirectory().getAbsolutePath(); // /data
	  File flPath=new File(strPath);
	  if (!flPath.exists())
	  {
	    if (!flPath.mkdirs())
	    {
	      strPath="";
	    }
	  }
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIgetDataDirectory:"+strPath);
    
	  return strPath;
	}
	
	public static int JNIgetDisplayDpi() {
		// Defaults to 160 dpi (DENSITY_DEFAULT), which is returned when no activity is available
		// to measure.
		int iDpi=DisplayMetrics.DENSITY_DEFAULT;
    
		if (MainActivity.staticHandle!=null)
    {
			// get screen metrics:
			DisplayMetrics metrics=new DisplayMetrics();
			MainActivity.staticHandle.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			iDpi=metrics.densityDpi;
    }
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIgetDisplayDpi:!MainActivity.staticHandle");
    }
	  return iDpi;
	}

	public static int JNIgetDisplayHeight() {
		// Stays 0 when no activity is available, so callers must guard against a zero size; the
		// width getter behaves the same way.
		int iHeight=0;
		if (MainActivity.staticHandle!=null)
    {
			// get screen metrics:
			DisplayMetrics aMetrics=new DisplayMetrics();
			MainActivity.staticHandle.getWindowManager().getDefaultDisplay().getMetrics(aMetrics);
			iHeight=aMetrics.heightPixels;		
			aMetrics=null;
    }
		else 
		{
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIgetDisplayHeight:!MainActivity.staticHandle");
		}
		
		return iHeight;
	}

	public static int JNIgetDisplayWidth() {
		int iWidth=0;
		if (MainActivity.staticHandle!=null)
    {
			// get screen metrics:
			DisplayMetrics aMetrics=new DisplayMetrics();
			MainActivity.staticHandle.getWindowManager().getDefaultDisplay().getMetrics(aMetrics);
			iWidth=aMetrics.widthPixels;		
			aMetrics=null;
    }
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIgetDisplayWidth:!MainActivity.staticHandle");
    }
		
		return iWidth;		
	}

	public static boolean JNIgetExternalStorageAvailable() {
		boolean bExternalAvailable=false;
		String strState=Environment.getExternalStorageState();
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] getExternalStorageAvailable: MEDIA_MOUNTED="+Environment.MEDIA_MOUNTED+", getExternalStorageState()="+strState);
		// Only the fully mounted, writable state counts; read-only, unmounted or shared storage
		// all return false.
		if (Environment.MEDIA_MOUNTED.equals(strState))
		{
			if (LOG)
				Log.d("[J]TrakAx", CLASSNAME+" [INFO] getExternalStorageAvailable: )"+Environment.MEDIA_MOUNTED.equals(strState));
			bExternalAvailable=true;
		}
		return bExternalAvailable;
	}

	public static String JNIgetExternalStorageDirectory() {
	  // Returns the path without checking the storage state, so check
	  // JNIgetExternalStorageAvailable before using it.
	  String strPath=Environment.getExternalStorageDirectory().getAbsolutePath(); // Return root of external storage
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] getExternalStorageDirectory:"+strPath);
    
	  return strPath;
	}

	public static int JNIgetFreeRamKb() {
		// 0 is also what a caller gets when no activity is available, so it cannot be told apart
		// from a real reading of zero.
		int iResult=0;
		if (MainActivity.staticHandle!=null)
    {
			iResult=MainActivity.staticHandle.getFreeRamKb();
		}
    else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIgetFreeRamKb:!MainActivity.staticHandle");
    }
		return iResult;
		
	}

	public static String JNIgetImagesDirectory() {
	  String strPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	  File flPath=new File(strPath);
	  if (!flPath.exists())
    {
      if (!flPath.mkdirs())
      {
        strPath="";
      }
    }
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] getImagesDirectory:"+strPath);
    
	  return strPath;
	}

	public static boolean JNIgetIsS3() {
		boolean bResult=false;
		String manufacturer=android.os.Build.MANUFACTURER;
		String device=android.os.Build.MODEL;
		// Compares exact model strings, case-sensitively; every other model string gives false.
		if (device.contentEquals("GT-I9300") || device.contentEquals("GT-I9305") || device.contentEquals("SGH-T999") || device.contentEquals("SGH-I747") || device.contentEquals("SCH-R530") || device.contentEquals("SCH-I535") || device.contentEquals("SPH-L710")) {
			bResult = true;
		}
	  return bResult;
	}

	public static boolean JNIgetIsS4() {
		boolean bResult=false;
		String manufacturer=android.os.Build.MANUFACTURER;
		String device=android.os.Build.MODEL;
		if (device.contentEquals("GT-I9500") || device.contentEquals("GT-I9505") || device.contentEquals("SGH-I337") || device.contentEquals("SGH-M919") || device.contentEquals("SCH-I545") || device.contentEquals("SPH-L720") || device.contentEquals("SCH-R970"))
     {
		   bResult=true;
	   }
	  return bResult;
	}

	/**
	 * Maps the default locale to a language index: 0 English, 1 simplified Chinese, 2 French, 3
	 * German, 4 Italian, 5 Japanese, 6 Korean, 7 Taiwan, 8 Russian, 9 Portuguese.
	 */
	public static int JNIgetLocaleEnum() {

		int iLang;

		Locale locale=Locale.getDefault();

		// Locale.equals compares language, country and variant together, so only the exact listed
		// locales match. For example, en_AU equals none of them, falls through to the last branch
		// and yields 0.
		if (locale.equals(Locale.CANADA) || locale.equals(Locale.ENGLISH) || locale.equals(Locale.UK) || locale.equals(Locale.US))
      iLang = 0;
		else
		if (locale.equals(Locale.CHINA) || (locale.equals(Locale.CHINESE) || locale.equals(Locale.PRC)|| locale.equals(Locale.SIMPLIFIED_CHINESE)))
			iLang = 1;
		else
		if (locale.equals(Locale.CANADA_FRENCH) || locale.equals(Locale.FRANCE) || locale.equals(Locale.FRENCH))
      iLang = 2;
		else
		if (locale.equals(Locale.GERMAN) || locale.equals(Locale.GERMANY))
			iLang = 3;
		else
		if (locale.equals(Locale.ITALIAN) || locale.equals(Locale.ITALY))
			iLang = 4;
		else
		if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE))
			iLang = 5;
		else
		if (locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN))
			iLang = 6;
		else
		if (locale.equals(Locale.TAIWAN))
			iLang = 7;
		else
		if (locale.getLanguage().equals("ru"))
			iLang = 8;
		else
		if (locale.getLanguage().equals("pt"))
			iLang = 9;
    else
    {
	    // Only the Russian and Portuguese tests look at the language alone, so ru_UA maps to 8 and
	    // pt_BR to 9. Any unmatched locale, such as de_AT or es_ES, falls back to English (0) and
	    // is logged.
	    iLang = 0;
			Log.e("[J]TrakAx", CLASSNAME + " [FAIL] JNIgetLocaleEnum:Unknown locale: "+locale.getDisplayLanguage());
    }

		return iLang;
	}

	public static String JNIgetOtherDirectory() {
		String strPath;
		// App-specific external files directory; this can be null when external storage is
		// unavailable.
		File flOther=TrakAxApp.getTrakAxContext().getExternalFilesDir(null);
		if (flOther!=null)
    {
			strPath=flOther.getAbsolutePath()+TrakAxGlobals.PATH_OTHER;
			File flMyWorkingDir=new File(strPath);
			// Short-circuit: mkdirs is tried only when the directory is missing, and "" is
			// returned only if that creation fails.
			if ((!flMyWorkingDir.exists())&&(!flMyWorkingDir.mkdirs()))
      {
        strPath="";
      }
    }
    else
    {
      Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getExternalFilesDir() returned null");
      // Falls back to the bare PATH_OTHER constant, with no base directory and no attempt to
      // create it.
      strPath=TrakAxGlobals.PATH_OTHER;
    }

	  return strPath;
	}

	/**
	 * Only meaningful after JNIopenPakFile: it returns -1 if that was never called and 0 if it
	 * failed.
	 */
	public static int JNIgetPakOffset() 	{
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIgetPakOffset:Returning "+PakOffsetInApk);
		return PakOffsetInApk;
	}

	public static String JNIgetProjectsDirectory() {
		// Unlike the other directory getters, this always logs its result, even with LOG off.
		String strPath=Environment.getExternalStorageDirectory().getAbsolutePath()+TrakAxGlobals.PATH_PROJECTS;
    File flPath=new File(strPath);
    if ((!flPath.exists())&&(!flPath.mkdirs()))
    {
    	strPath="";
      Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIgetProjectsDirectory: Unable to make Dir");
    }
		Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIgetProjectsDirectory:"+strPath);
	  return strPath;
	}

	public static String JNIgetRootDirectory() {
	  String strPath=Environment.getRootDirectory().getAbsolutePath(); // /system
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIgetRootDirectory:"+strPath);
    
	  return strPath;
	}

	public static String JNIgetTempDirectory() {
		String strPath;
		File flTemp=TrakAxApp.getTrakAxContext().getExternalFilesDir(null);
		if (flTemp!=null)
    {
			strPath=flTemp.getAbsolutePath()+TrakAxGlobals.PATH_TEMP;
			File flMyWorkingDir=new File(strPath);
			if ((!flMyWorkingDir.exists())&&(!flMyWorkingDir.mkdirs()))
      {
				strPath="";
      }
    }
    else
    {
      Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getExternalFilesDir() returned null");
      // Same fallback as JNIgetOtherDirectory: the bare PATH_TEMP constant, not created.
      strPath=TrakAxGlobals.PATH_TEMP;
    }

	  return strPath;
	}

	public static String JNIgetVideoDirectory() {
  	String strPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();    
	  File flPath=new File(strPath);
	  if (!flPath.exists())
    {
      if (!flPath.mkdirs())
      {
        strPath="";
      }
	  }
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] getVideoDirectory:"+strPath);
    
	  return strPath;
	}

	public static void JNIhideAlertDialog() {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.hideAlertDialog();
    }
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIhideAlertDialog:!MainActivity.staticHandle");
    }
	}

	public static void JNIhideKeyboard() {
		if (MainActivity.staticHandle!=null)
    {
			EditTextActivity.staticHandle.onBackPressed();
    }
		else {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIhideKeyboard:!MainActivity.staticHandle");
		}
	}

	public static void JNIhideProgressBar() {
		if (MainActivity.staticHandle!=null) {
			MainActivity.staticHandle.hideProgressBar();
		}
		else {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIhideProgressBar:!MainActivity.staticHandle");
		}
	}

	public static void JNIhideSplash() {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.hideSplash();
		}
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIhideSplash:!MainActivity.staticHandle");
		}
	}

	public static void JNIhideWaitDialog() {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.hideWaitDialog();
    }
		else {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIhideWaitDialog:!MainActivity.staticHandle");
		}
	}

	public static void JNIinvokeBrowser(String strUrl) {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.invokeBrowser(strUrl);
    }
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIshowAlertDialog:!MainActivity.staticHandle");
    }
	}

	public static void JNIinvokeMarket(String strUrl) {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.invokeMarket(strUrl);
    }
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIshowAlertDialog:!MainActivity.staticHandle");
    }
	}

	public static void JNIlaunchCamera()
  {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.startCameraActivity();
    }
		else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIlaunchCamera:!MainActivity.staticHandle");    	
    }
	}

	/**
	 * The returned FileDescriptor refers to the file that contains resource R.raw.max, so readers
	 * must seek to the offset recorded here before reading the resource data. openRawResourceFd
	 * works only for resources stored uncompressed. The AssetFileDescriptor is not closed here, so
	 * the descriptor stays open for the caller.
	 */
	public static FileDescriptor JNIopenPakFile() {
		FileDescriptor currentFileDescriptor=null;
		// Reset first, so a failed open leaves 0 rather than an offset from an earlier call.
		PakOffsetInApk = 0;//ZERO on failure
		try { // Access via R.raw field
			AssetFileDescriptor afd = TrakAxApp.getTrakAxContext().getResources().openRawResourceFd(R.raw.max);

			if (afd != null) {
				currentFileDescriptor = afd.getFileDescriptor();
				// The long offset is narrowed to an int, so it is exact only for offsets below
				// 2^31 bytes.
				PakOffsetInApk = (int)afd.getStartOffset();
				int PakSizeInApk= (int)afd.getLength();//unused
				if (LOG)
					Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIopenPakFile:JNIopenPakFile: off=" + PakOffsetInApk + ", size:"+PakSizeInApk);
			}
			else
			{
				Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIopenPakFile:JNIopenPakFile: !afd");    	
			}
		} catch (Resources.NotFoundException e) {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIopenPakFile:!openRawResourceFd(R.raw.max)");
      PakOffsetInApk = 0;
		}
		return currentFileDescriptor;
	}

	/**
	 * Reads the flag that JNIpreferencesSetHelpShown writes; both use the same key in the default
	 * shared preferences, and the result is false when the flag was never set.
	 */
	public static boolean JNIpreferencesHasHelpBeenShown() {
		boolean bResult=false;
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(TrakAxApp.getTrakAxContext());
    try
    {
   	  if (LOG)
   	  	Log.d("[J]TrakAx", CLASSNAME+" [INFO] (JNI)queryHelpShown! ");
      bResult = preferences.getBoolean("TrakAxHasHelpScreenBeenShownBefore", false);
    }
    catch (ClassCastException e)
    {
	    // A ClassCastException means a non-boolean value is stored under this key, and bResult
	    // then stays false.
	    Log.e("[J]TrakAx", CLASSNAME+" [FAIL] +JNIqueryHelpShown: !preferences.getBoolean(TrakAxHasHelpScreenBeenShownBefore)");
    }
		if (LOG)
			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIqueryHelpShown(): "+bResult);
		return bResult;
	}

	public static void JNIpreferencesSetHelpShown()	{
    SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(TrakAxApp.getTrakAxContext());
    if (preferences!=null)
    {
    	if (LOG)
    		Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIpreferencesSetHelpShown! ");
			SharedPreferences.Editor editor=preferences.edit();
      editor.putBoolean("TrakAxHasHelpScreenBeenShownBefore",true);
      // commit writes synchronously, so a query made right after this returns true.
      editor.commit();
    }	
	}

	/**
	 * Returns true only when an existing file was actually deleted. A missing path returns false
	 * without a log, and any exception, such as the NullPointerException new File throws for a
	 * null path, is logged and gives false.
	 */
	public static boolean JNIremove(String strPath) {
		boolean bRemoved=false;
		try {
			File thisFile=new File(strPath);
	    boolean bFileExists=thisFile.exists();
	    if (bFileExists==true)
	    {
	    	bRemoved=thisFile.delete();
        if (bRemoved==false)
        {
        	Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIremove: Failed to delete file"+strPath);
        }
	    }
		} catch (Exception e) {
      Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIremove: threw Exception "+strPath);
      e.printStackTrace();
		}
		return bRemoved;
	}

	/**
	 * Unlike the other forwarders, this ignores a missing activity silently, with no log.
	 */
	public static void JNIremoveItemFromDB(String aName) {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.removeItemFromDB(aName);
    }
	}

	public static boolean JNIrename(String oldAndPath, String newAndPath) {
		boolean bRenamed=false;
		File flSource=new File(oldAndPath);
		File flDest=new File(newAndPath);
		try {
	    // renameTo reports most failures by returning false rather than throwing, for example when
	    // the source is missing or the target is on another file system.
	    bRenamed=flSource.renameTo(flDest);
	    if (bRenamed==false)
      {
	    	Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIrename: Unable to rename file"+oldAndPath+" to "+newAndPath);
      }
		} catch (SecurityException e) {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIrename: "+oldAndPath+" renameTo "+newAndPath+" threw SecurityException");
		} catch (NullPointerException e) {
      Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIrename: "+oldAndPath+" renameTo "+newAndPath+" threw NullPointerException");
		}
		return bRenamed;
	}

	/**
	 * Builds an ACTION_SEND intent whose MIME type comes from the attachment's suffix and shows a
	 * chooser through the main activity. A null attachment or an unrecognised suffix sends
	 * nothing.
	 */
	public static void JNIsendEmail(String strSubject, String strText, String strAttachmentPath)	{
    String strFullName=strAttachmentPath;
    if (strFullName==null)
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIsendEmail:!strAttachmentPath");
    }
		else
    {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			if (strSubject!=null)
      {
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, strSubject);
      }
			if (strText!=null)
			{
				intent.putExtra(android.content.Intent.EXTRA_TEXT, strText);
      }
			// Suffix tests are case-sensitive and need no dot: "clip.mp4" becomes video/mp4, while
			// "photo.JPG" matches none of them and returns at the unknown-type branch.
			if ((strFullName.endsWith("jpg"))||(strFullName.endsWith("jpeg")))
      {
				intent.setType("image/jpeg");
      }
      else
      {
        if (strFullName.endsWith("mp4"))
        {
          intent.setType("video/mp4");
        }
        else
        {
	        if (strFullName.endsWith("mp3"))
	        {
		        intent.setType("audio/mpeg");
	        }
	        else
          {
              Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIsendEmail:unknown media type("+strFullName+")");
              return;
          }
        }
      }
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+strFullName));
	    // Set on the send intent, so the activity that handles it is kept out of the recent-tasks
	    // list.
	    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      try
      {
				Intent intentChooser=Intent.createChooser(intent, "Send mail.");
				// Like the other forwarders, nothing is started without the main activity.
				if (MainActivity.staticHandle!=null)
					MainActivity.staticHandle.startActivity(intentChooser);
				else
					Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIsendEmail:!MainActivity.staticHandle");
			}
      catch (ActivityNotFoundException  e)
      {
        Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIsendEmail:"+e.getMessage());
      }
		}
	}

	public static void JNIsetUiPaintFps(int iFps) {
		if (MainActivity.staticHandle!=null)
			MainActivity.staticHandle.setUiPaintFps(iFps);
		else
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIsetUiPaintFps:!MainActivity.staticHandle");
	}

	public static void JNIshowAlertDialog(String strAlertTitle, String strAlertText, String strAlertButtons, int iAlertCode) {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.showAlertDialog(strAlertTitle, strAlertText, strAlertButtons, iAlertCode);
		}
    else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIshowAlertDialog:!MainActivity.staticHandle");
    }
	}

	public static void JNIshowKeyboard(String strTitle, String strText, boolean bPassword, boolean bCancelable, boolean bSingleLine,short red, short green, short blue) {
		short colour[]={red,green,blue,255}; // Alpha is always fully opaque

		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.startKeyboardActivity(strTitle,strText,bPassword,bCancelable,bSingleLine,colour);
			if (LOG)
        Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIshowKeyboard() returning");
		}
    else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIshowKeyboard:!MainActivity.staticHandle");    	
    }
	}

	/**
	 * Progress values are passed on unchanged, with no range check here.
	 */
	public static void JNIshowProgressBar(String strMessage, int iCurrentProgress, int iMaxProgress) {
		if (MainActivity.staticHandle!=null)
    {
    	MainActivity.staticHandle.showProgressBar(strMessage,iCurrentProgress,iMaxProgress);
		}
    else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIshowProgressBar:!MainActivity.staticHandle");    	
    }
	}

	public static void JNIshowQuitConfirmationDialog() {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.showQuitConfirmationDialog();
		}
    else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIshowQuitConfirmationDialog:!MainActivity.staticHandle");
    }
	}

	public static void JNIshowWaitDialog(String strMessage) {
		if (MainActivity.staticHandle!=null)
    {
			MainActivity.staticHandle.showWaitDialog(strMessage);
		}
    else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIshowWaitDialog:!MainActivity.staticHandle");    	
    }
	}
	
	/**
	 * Checks the AVC encoder chosen by Encoder.selectCodec, not the private selectCodec below, for
	 * YUV420 packed-planar or semi-planar input. The loop stops at the first such format, so true
	 * means at least one of the two is listed.
	 */
	public static boolean JNIsupportsNV12()	{
		boolean bResult=false;
		
    MediaCodecInfo codec = Encoder.selectCodec("video/avc");// Same as encode
    MediaCodecInfo.CodecCapabilities capabilities = null;
  	capabilities = codec.getCapabilitiesForType("video/avc");
  	if (capabilities!=null)
  	{
  	for (int i = 0; i < capabilities.colorFormats.length && !bResult; i++) 
  	{
        int colorFormat = capabilities.colorFormats[i];
        switch (colorFormat)
      	{ 	
      		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
      		case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
        		bResult=true;
  					if (LOG)
            	Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIsupportsNV12 OK now" + codec.getName() + " bResult="+bResult);
  					break;
        	default:
        	{
        		if (LOG)
        			Log.d("[J]TrakAx", CLASSNAME+" [INFO] JNIsupportsNV12()bResult="+bResult+", default:" +capabilities.colorFormats[i]);
        		// Moves on to the next listed format; only the two cases above set the result.
        		continue;
        	}
  		}  			
  	}
  	}
    
    return bResult;
	}

	public static void JNIsystemGc() {
		// Only a request; the runtime may defer it or ignore it.
		System.gc();
	}

	public static void JNIupdateProgressBarMessage(String strMessage) {
		if (MainActivity.staticHandle!=null)
    {
    	MainActivity.staticHandle.updateProgressBarMessage(strMessage);
		}
    else
    {
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIupdateProgressBarMessage:!MainActivity.staticHandle");    	
    }
	}

	public static void JNIupdateProgressBarPercent(int iCurrentProgress, int iMaxProgress) {
		if (MainActivity.staticHandle!=null)
    {
    	MainActivity.staticHandle.updateProgressBarPercent(iCurrentProgress,iMaxProgress);		
		}
		else 
		{
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIupdateProgressBarPercent:!MainActivity.staticHandle");
		}
	}

	public static void JNIupdateWaitDialogMessage(String strMessage) {
		if (MainActivity.staticHandle!=null)
    {
    	MainActivity.staticHandle.updateWaitDialogMessage(strMessage);		
		}
		else 
		{
			Log.e("[J]TrakAx", CLASSNAME+" [FAIL] JNIupdateWaitDialogMessage:!MainActivity.staticHandle");
		}
	}

	/**
	 * Vibrates the device, if a vibrator is available.
	 * @param milliseconds duration of the vibration
   */
	public static void JNIvibrate(int milliseconds) {
	  if (deviceVib!=null)
    {  	
	    deviceVib.vibrate(milliseconds);
    }
	}

  /**
   * Tests whether an AVC decoder and a surface-input AVC encoder can be
   * configured and started at the given size. Throws on failure.
   */
  public static void SurfaceAllocationTest(int width, int height) throws IOException
  {
    // Each resource starts as null, so the finally block releases only what was actually created
    // before any failure.
    EncoderInputSurface encoderInputSurface=null;
    DecoderOutputSurface decoderOutputSurface = null;
    MediaCodec decoder = null;
    MediaCodec encoder = null;

    // ENCODE
    MediaCodecInfo codec = selectCodec("video/avc");
    // The throw happens before anything is allocated, so no cleanup is needed on this path.
    if (codec==null)
      throw new IOException("No video/avc encoder");
    try
    {
      MediaFormat outputFormat = MediaFormat.createVideoFormat("video/avc", width, height);
      outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      // Sets 600000 bits per second, 15 frames per second and a key frame every 10 seconds; the
      // test only needs configure to accept these values.
      outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 600000);
      outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
      outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

      //DECODE
      decoderOutputSurface=new DecoderOutputSurface(width, height);
      decoder = MediaCodec.createDecoderByType("video/avc");
      MediaFormat inputFormat = MediaFormat.createVideoFormat("video/avc", width, height);
      // The decoder is configured with its output Surface and then started, so the allocation
      // actually happens during the test.
      decoder.configure(outputFormat, decoderOutputSurface.getSurface(), null, 0);
      decoder.start();

      //ENCODE-2
      encoder = MediaCodec.createByCodecName(codec.getName());
      // createInputSurface must be called after configure and before start, which is the order
      // used here.
      encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);// We want a surface to encode
      encoderInputSurface=new EncoderInputSurface(encoder.createInputSurface());
      encoder.start();
    }
    finally
    {
      // Each stop and release has its own try with an empty catch, so a failure in one step does
      // not skip the steps after it. Any exception from the setup still propagates to the caller
      // once cleanup is done.
      if (encoderInputSurface!=null)
      {
        try
        {
          encoderInputSurface.release();
        }
        catch (Exception e)
        {
        }
      }
      if (decoderOutputSurface!=null)
      {
        try
        {
          decoderOutputSurface.release();
        }
        catch (Exception e)
        {
        }
      }
      // Each codec is stopped before it is released.
      if (decoder!=null)
      {
        try
        {
          decoder.stop();
        }
        catch (Exception e)
        {
        }
        try
        {
          decoder.release();
        }
        catch (Exception e)
        {
        }
      }
      if (encoder!=null)
      {
        try
        {
          encoder.stop();
        }
        catch (Exception e)
        {
        }
        try
        {
          encoder.release();
        }
        catch (Exception e)
        {
        }
      }
    }

  }

	
	/********************
	 * Helper functions *
	 ********************
	 *
	 * Returns the first codec capable of encoding the specified MIME type, or null 
   * if no match was found.
   */
	private static MediaCodecInfo selectCodec(String mimeType) 
	{
		// Scans the device codec list in index order, so the first matching encoder wins; the type
		// comparison ignores case, and a null MIME type returns null without scanning.
		MediaCodecInfo aResult=null;
    if (mimeType==null)
    {
			aResult=null;
    }
		else 
		{
			int numCodecs=MediaCodecList.getCodecCount();
    	for (int i=0;i<numCodecs;i++)
    	{
    		aResult=MediaCodecList.getCodecInfoAt(i);
       	if (aResult.isEncoder())
      	{
      		String[] types=aResult.getSupportedTypes();
          if (types!=null)
          {
						for (int j=0;j<types.length;j++)
            {
							if (types[j].equalsIgnoreCase(mimeType))
              {
                return aResult;
              }
            }
          }
        }
      }
      // Needed because aResult still holds the last codec examined when nothing matched; without
      // this reset, a codec that does not match would be returned.
      aResult=null;
    }
		return aResult;
	}
}
