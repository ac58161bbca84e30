/*
 * Holds values shared across the app: directory suffixes, log tags, string keys, buffer header
 * layouts, format codes, request ids and one shared touch data object. byteArrayFromFile reads a
 * whole file into memory, and enumToString turns an image or audio format code back into its
 * constant name for logging. The class cannot be instantiated.
 */
package com.peltarix.TrakAx;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class TrakAxGlobals
{
	//Filepaths and directories
	public static String PATH_TEMP 								= "/Temp";
	/**
	 * The path fields are static but not final, so any code may reassign them at runtime; apart
	 * from gUiTouchData, every other field here is a constant.
	 */
	public static String PATH_PROJECTS 							= "/Projects";
	public static String PATH_OTHER 							= "/Other";
	
	//Logcat Tags
	public static final String LOG_TAG 							= "[J]TrakAx";
	public static final String LOG_TAG_MEM 						= "[J]TrakAxMemory";

	//Logcat Message Headers
	public static final String PASS 							= " [PASS] ";
	public static final String FAIL 							= " [FAIL] ";
	public static final String WARN 							= " [WARN] ";
	public static final String INFO 							= " [INFO] ";

	//EditText
	public static final String EDITTEXT_DESCRIPTION 			= "strDescr";
	public static final String EDITTEXT_BACKGROUNDCOL 			= "backgroundCol";
	public static final String EDITTEXT_ALLOWSPACES 			= "bAllowSpaces";
	public static final String EDITTEXT_ALLOWMULTILINE 			= "bAllowMultiLine";
	public static final String EDITTEXT_ALLOWSLASHES 			= "bAllowSlashes";
	public static final String EDITTEXT_EXISTINGTEXT 			= "strExisting";
	public static final String EDITTEXT_RESULT 					= "TextEntryResult";
	
	/**
	 * Because PRINT_MEMORY is a compile-time false, javac drops any if block guarded by it, so
	 * enabling it needs a rebuild.
	 */
	public static final boolean PRINT_MEMORY 					= false;
	public static final int PRINT_MEMORY_TIME_MS 				= 1000;

	// Colour channel indices into a pixel array
	public static final int RED_INDEX 							= 0;
	public static final int GREEN_INDEX 						= 1;
	public static final int BLUE_INDEX 							= 2;
	public static final int ALPHA_INDEX 						= 3;

	/**
	 * Touch kind codes: SINGLETAP is 1 and DOUBLETAP is 2, so the declaration order does not
	 * follow the values.
	 */
	public static final int NORMAL_TOUCH 						= 0;
	public static final int DOUBLETAP_TOUCH 					= 2;
	public static final int SINGLETAP_TOUCH 					= 1;
	public static final int LONGPRESS_TOUCH 					= 3;
	public static final int INVALID_TOUCH_ID 					= -1;
	public static final int MAX_TOUCH_POINTERS 					= 10;
	public static final int MAX_ASCII_VALUE 					= 127;

	// Dialog image identifiers
	public static final int DIALOG_IMAGE_WARNING 				= 0x02000000 + 0x00000001;
	/**
	 * Dialog image ids share the base 0x02000000, giving 0x02000001 to 0x02000007; enumToString
	 * has no case for them, so they come back as UNKNOWN_ENUM.
	 */
	public static final int DIALOG_IMAGE_SHARE 					= 0x02000000 + 0x00000002;
	public static final int DIALOG_IMAGE_MAIL 					= 0x02000000 + 0x00000003;
	public static final int DIALOG_IMAGE_MAIL_SENT 				= 0x02000000 + 0x00000004;
	public static final int DIALOG_IMAGE_DISK 					= 0x02000000 + 0x00000005;
	public static final int DIALOG_IMAGE_DISK_FULL 				= 0x02000000 + 0x00000006;
	public static final int DIALOG_IMAGE_INFO 					= 0x02000000 + 0x00000007;

	//Media Accessor types of request (arrays and index).
	public static final int MEDIA_ACCESSOR_AUDIO_PATH 			= 0; 	//absolute path of the audio file
	/**
	 * The four media kinds each start their indices at 0, and each HDRSIZE is one past that kind's
	 * last index, so it is the array length: audio 7, video 6, image 3, project 2.
	 */
	public static final int MEDIA_ACCESSOR_AUDIO_FILENAME 		= 1; 	//audio file name
	public static final int MEDIA_ACCESSOR_AUDIO_FORMAT 		= 2; 	//audio file format
	public static final int MEDIA_ACCESSOR_AUDIO_TITLE 			= 3;	//audio file - title stored in metadata.
	public static final int MEDIA_ACCESSOR_AUDIO_ALBUM 			= 4;	//audio file - album stored in metadata.
	public static final int MEDIA_ACCESSOR_AUDIO_ARTIST 		= 5;	//audio file - artist stored in metadata.
	public static final int MEDIA_ACCESSOR_AUDIO_DURATION 		= 6;	//audio file - duration stored in metadata. in ms.
	public static final int MEDIA_ACCESSOR_AUDIO_HDRSIZE 		= 7;	//audio file number of data entries
	public static final int MEDIA_ACCESSOR_VIDEO_PATH 			= 0; 	//absolute path of the video file
	public static final int MEDIA_ACCESSOR_VIDEO_FILENAME 		= 1; 	//video file name
	public static final int MEDIA_ACCESSOR_VIDEO_FORMAT 		= 2; 	//video file format
	public static final int MEDIA_ACCESSOR_VIDEO_DURATION 		= 3;	//video file - duration stored in metadata. in ms.
	public static final int MEDIA_ACCESSOR_VIDEO_RESOLUTION 	= 4;	//video file - resolution stored in metadata. XxY.
	public static final int MEDIA_ACCESSOR_VIDEO_ID 			= 5;	//video file - id
	public static final int MEDIA_ACCESSOR_VIDEO_HDRSIZE 		= 6;	//video file - number of data entries
	public static final int MEDIA_ACCESSOR_IMAGE_PATH 			= 0; 	//absolute path of the image file
	public static final int MEDIA_ACCESSOR_IMAGE_FILENAME 		= 1; 	//image file name
	public static final int MEDIA_ACCESSOR_IMAGE_FORMAT 		= 2; 	//image file format
	public static final int MEDIA_ACCESSOR_IMAGE_HDRSIZE 		= 3;	//image file number of data entries
	public static final int MEDIA_ACCESSOR_PROJECT_PATH 		= 0; 	//full path of the project file
	public static final int MEDIA_ACCESSOR_PROJECT_FILENAME 	= 1; 	//project file name
	public static final int MEDIA_ACCESSOR_PROJECT_HDRSIZE 		= 2;	//project file number of data entries

	/**
	 * At 60 frames per second, one frame lasts 1000 / 60, about 16.7 ms.
	 */
	public static final int DEFAULT_FPS 						= 60;

	public static final int KILOBYTE_SIZE	 					= 1024;
	/**
	 * 1024 * 1024 = 1048576; the two image size limits below equal 1024.
	 */
	public static final int MEGABYTE_SIZE 						= KILOBYTE_SIZE * KILOBYTE_SIZE;
	public static final int MAX_IMAGE_SIZE_X 					= KILOBYTE_SIZE;
	public static final int MAX_IMAGE_SIZE_Y 					= KILOBYTE_SIZE;
	/**
	 * Text buffer header: slots 0 to 2 hold the length, X size and Y size, so the header takes 3
	 * slots.
	 */
	public static final int IMAGE_TEXT_BUFFER_HEADER_SIZE 		= 3;
	public static final int IMAGE_TEXT_BUFFER_LENGTH 			= 0;
	public static final int IMAGE_TEXT_BUFFER_SIZEX 			= 1;
	public static final int IMAGE_TEXT_BUFFER_SIZEY 			= 2;
	/**
	 * Image buffer header: seven slots, 0 to 6, with IMAGE_BUFFER_HEADER_SIZE = 7 one past the
	 * last.
	 */
	public static final int IMAGE_BUFFER_LENGTH 				= 0;
	public static final int IMAGE_BUFFER_PIXEL_OFFSET  			= 1;
	public static final int IMAGE_BUFFER_FORMAT 				= 2;
	public static final int IMAGE_BUFFER_SIZEX 					= 3;
	public static final int IMAGE_BUFFER_SIZEY 					= 4;
	public static final int IMAGE_BUFFER_SRC_SIZEX 				= 5;
	public static final int IMAGE_BUFFER_SRC_SIZEY 				= 6;
	public static final int IMAGE_BUFFER_HEADER_SIZE 			= 7;

	/**
	 * Format codes use separate bases, 0x00010000 for image files, 0x00020000 for pixel formats
	 * and 0x00100000 for audio files, with each UNKNOWN at the base itself, so no two codes
	 * collide and enumToString can switch on all of them; PNG, for example, is 0x00010004.
	 */
	public static final int IMAGE_FILEFORMAT_UNKNOWN 			= 0x00010000;
	public static final int IMAGE_FILEFORMAT_BMP 				= 0x00010000 + 0x00000001;
	public static final int IMAGE_FILEFORMAT_JPG 				= 0x00010000 + 0x00000002;
	public static final int IMAGE_FILEFORMAT_GIF 				= 0x00010000 + 0x00000003;
	public static final int IMAGE_FILEFORMAT_PNG 				= 0x00010000 + 0x00000004;

	public static final int IMAGE_PIXELFORMAT_UNKNOWN 			= 0x00020000;
	public static final int IMAGE_PIXELFORMAT_BYTE 				= 0x00020000 + 0x00000001;
	public static final int IMAGE_PIXELFORMAT_RGB565 			= 0x00020000 + 0x00000002;
	public static final int IMAGE_PIXELFORMAT_RGB888 			= 0x00020000 + 0x00000003;
	public static final int IMAGE_PIXELFORMAT_RGBA8888 			= 0x00020000 + 0x00000004;

	public static final int AUDIO_FILEFORMAT_UNKNOWN 			= 0x00100000;
	public static final int AUDIO_FILEFORMAT_MPEG 				= 0x00100000 + 0x00000001;
	public static final int AUDIO_FILEFORMAT_MP4 				= 0x00100000 + 0x00000002;
	public static final int AUDIO_FILEFORMAT_WMA 				= 0x00100000 + 0x00000003;
	public static final int AUDIO_FILEFORMAT_WAV 				= 0x00100000 + 0x00000004;

	/**
	 * Request ids are 0x3f100000 plus a multiple of 0x00100000: edit text 0x3f100000, camera
	 * 0x3f200000, video preview 0x3f300000 and share 0x3f400000, so each is distinct.
	 */
	public static final int EDITTEXT_INTENT_ID 					= 0x3f100000;
	public static final int VIDPREVIEW_INTENT_ID 				= 0x3f100000 + 0x00200000;
	public static final int CAMERA_INTENT_ID 					= 0x3f100000 + 0x00100000;
	public static final int SHARE_INTENT_ID 					= 0x3f100000 + 0x00300000;

	public static final String SHARE_URI 						= "ShareUri";
	public static final String SHARE_PATH 						= "SharePath";

	public static final int PAINTER_INVALID_HANDLE 				= -1;

	/**
	 * Hardware decode header of 13 slots: slot 0 is the result, slots 1 to 4 are the four sample
	 * size slots A to D, and slots 5 to 12 are the eight timestamp slots A to H; each plain _IDX
	 * name equals the first slot of its group.
	 */
	public static final int HW_DECODE_RESULT_IDX 				= 0;
	public static final int HW_DECODE_HEADER_SIZE 				= 13;
	public static final int HW_DECODE_SAMPLE_SIZE_IDX 			= 1;
	public static final int HW_DECODE_SAMPLE_SIZE_IDX_A 		= 1;
	public static final int HW_DECODE_SAMPLE_SIZE_IDX_B 		= 2;
	public static final int HW_DECODE_SAMPLE_SIZE_IDX_C 		= 3;
	public static final int HW_DECODE_SAMPLE_SIZE_IDX_D 		= 4;
	public static final int HW_DECODE_TIMESTAMP_IDX 			= 5;
	public static final int HW_DECODE_TIMESTAMP_IDX_A 			= 5;
	public static final int HW_DECODE_TIMESTAMP_IDX_B 			= 6;
	public static final int HW_DECODE_TIMESTAMP_IDX_C 			= 7;
	public static final int HW_DECODE_TIMESTAMP_IDX_D 			= 8;
	public static final int HW_DECODE_TIMESTAMP_IDX_E 			= 9;
	public static final int HW_DECODE_TIMESTAMP_IDX_F 			= 10;
	public static final int HW_DECODE_TIMESTAMP_IDX_G 			= 11;
	public static final int HW_DECODE_TIMESTAMP_IDX_H 			= 12;

	public static final boolean HW_VIDEO 						= true;
	public static final boolean HW_AUDIO 						= false;

	/**
	 * One shared instance, created when the class is first initialised; because the field is not
	 * final, any code can replace it.
	 */
	public static uiTouchData gUiTouchData 						= new uiTouchData();

	// Prevent Instantiation
	private TrakAxGlobals()
	{
		// Throwing here also blocks construction through reflection, not only calls from outside
		// the class.
		throw new AssertionError();
	}

	/**
	 * Reads the whole file into a new array sized from file.length(). It returns null if the file
	 * cannot be opened or the array cannot be allocated, and it throws IOException if the length
	 * exceeds Integer.MAX_VALUE or the stream ends before the array is full; an empty file yields
	 * a zero-length array.
	 */
	public static byte[] byteArrayFromFile(File file) throws IOException
	{
		InputStream inputStream;
		long length;
		try
		{
			inputStream = new FileInputStream (file);
			// The length is taken once, after opening; if the file grows afterwards, only that
			// many bytes are read.
			length = file.length();
		}
		catch(FileNotFoundException  e)
		{
			Log.e(LOG_TAG, FAIL + "byteArrayFromFile: new FileInputStream() threw FileNotFoundException!");
			return null;
		}
		catch(SecurityException  e)
		{
			Log.e(LOG_TAG, FAIL + "byteArrayFromFile: new FileInputStream() threw SecurityException!");
			return null;
		}

		if (length > Integer.MAX_VALUE)
		{
			// File is too large
			Log.e(LOG_TAG, FAIL + "byteArrayFromFile:File size too large");
			throw new IOException("File too large " + file.getName());
		}

		byte[] bytes = null;

		try
		{
			// OutOfMemoryError is caught here, so an array too large to allocate makes the method
			// close the stream and return null instead of propagating the error.
			bytes = new byte[(int)length];
		}
		catch(OutOfMemoryError e)
		{
			Log.e(LOG_TAG, FAIL + "byteArrayFromFile:!new byte[" + length + "]");
			inputStream.close();
			return null;
		}

		// Read in the bytes
		int offset = 0;
		int numRead = 0;

		try
		{
			// read may return fewer bytes than asked, so the loop keeps asking for the remainder:
			// for 10 bytes, reads of 6 then 4 bring offset to 10 and end the loop, while a -1 ends
			// it early.
			while (offset < bytes.length && (numRead = inputStream.read (bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length)
			{
				// Reached when the stream ended before length bytes arrived, for example because
				// the file shrank; the finally block still closes the stream before the exception
				// leaves.
				Log.e(LOG_TAG, FAIL + "byteArrayFromFile:File read failed. File Length: " + bytes.length + " Offset:" + offset + ".");
				throw new IOException("Failed to read complete file: " + file.getName());
			}
		}
		finally
		{
			// Close the input stream on every path, a failed read included
			inputStream.close ();
		}
		return bytes;
	}

	/**
	 * Returns the constant name for any image file, pixel format or audio file code; for example,
	 * 0x00020002 gives "IMAGE_PIXELFORMAT_RGB565", and any other value, dialog image ids included,
	 * gives "UNKNOWN_ENUM".
	 */
	public static String enumToString(int nEnum)
	{
		String strEnum = "UNKNOWN_ENUM";
		switch(nEnum)
		{
			case TrakAxGlobals.IMAGE_FILEFORMAT_UNKNOWN:
			{
				strEnum = "IMAGE_FILEFORMAT_UNKNOWN";
				break;
			}
			case TrakAxGlobals.IMAGE_FILEFORMAT_BMP:
			{
				strEnum = "IMAGE_FILEFORMAT_BMP";
				break;
			}
			case TrakAxGlobals.IMAGE_FILEFORMAT_JPG:
			{
				strEnum = "IMAGE_FILEFORMAT_JPG";
				break;
			}
			case TrakAxGlobals.IMAGE_FILEFORMAT_GIF:
			{
				strEnum = "IMAGE_FILEFORMAT_GIF";
				break;
			}
			case TrakAxGlobals.IMAGE_FILEFORMAT_PNG:
			{
				strEnum = "IMAGE_FILEFORMAT_PNG";
				break;
			}
			case TrakAxGlobals.IMAGE_PIXELFORMAT_UNKNOWN:
			{
				strEnum = "IMAGE_PIXELFORMAT_UNKNOWN";
				break;
			}
			case TrakAxGlobals.IMAGE_PIXELFORMAT_BYTE:
			{
				strEnum = "IMAGE_PIXELFORMAT_BYTE";
				break;
			}
			case TrakAxGlobals.IMAGE_PIXELFORMAT_RGB565:
			{
				strEnum = "IMAGE_PIXELFORMAT_RGB565";
				break;
			}
			case TrakAxGlobals.IMAGE_PIXELFORMAT_RGB888:
			{
				strEnum = "IMAGE_PIXELFORMAT_RGB888";
				break;
			}
			case TrakAxGlobals.IMAGE_PIXELFORMAT_RGBA8888:
			{
				strEnum = "IMAGE_PIXELFORMAT_RGBA8888";
				break;
			}
			case TrakAxGlobals.AUDIO_FILEFORMAT_UNKNOWN:
			{
				strEnum = "AUDIO_FILEFORMAT_UNKNOWN";
				break;
			}
			case TrakAxGlobals.AUDIO_FILEFORMAT_MPEG:
			{
				strEnum = "AUDIO_FILEFORMAT_MPEG";
				break;
			}
			case TrakAxGlobals.AUDIO_FILEFORMAT_MP4:
			{
				strEnum = "AUDIO_FILEFORMAT_MP4";
				break;
			}
			case TrakAxGlobals.AUDIO_FILEFORMAT_WMA:
			{
				strEnum = "AUDIO_FILEFORMAT_WMA";
				break;
			}
			case TrakAxGlobals.AUDIO_FILEFORMAT_WAV:
			{
				strEnum = "AUDIO_FILEFORMAT_WAV";
				break;
			}
			default:
			{
				strEnum = "UNKNOWN_ENUM";
				break;
			}
		}
		return strEnum;
	}


}
