/*
 * Exposes the device's audio, image and video catalogues from the Android MediaStore, plus the
 * .mix project files found in the projects directory, as flat string arrays addressed by entry
 * number. All state is static and shared by every instance: constructing one closes any open
 * cursors, clears every count and column position, and caches the ContentResolver that the rebuild
 * methods query, so a construction must come before the first rebuild. Each rebuild call replaces
 * one cursor (or the project name list), stores its row count and looks up column positions once.
 * The count and info getters then read from that source, with every info call repositioning the
 * single shared cursor. Failed lookups return a fixed placeholder record rather than null, and
 * close() releases all four sources.
 */
package com.peltarix.TrakAx;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaAccessor
{
    private static final String CLASSNAME = "[MediaAccessor]";
    private static final boolean LOG = false;
    /**
     * Set only by the constructor; rebuildAudio, rebuildImages and rebuildVideos call query on it
     * without a null check, so they depend on an instance having been created first.
     */
    private static ContentResolver m_crResolver = null;
    /**
     * Row count of the audio cursor as of the last rebuildAudio, 0 when no cursor is open; the
     * seven positions below are column indices in that cursor, -1 until resolved.
     */
    private static int m_iAudioCount = 0;
    private static int m_iAudioPathIndex = -1;
    private static int m_iAudioTitleIndex = -1;
    private static int m_iAudioFormatIndex = -1;
    private static int m_iAudioFilenameIndex = -1; 
    private static int m_iAudioAlbumIndex = -1;
    private static int m_iAudioArtistIndex = -1;
    private static int m_iAudioDurationIndex = -1;
    /**
     * Image counterpart of the audio count and column positions, filled by rebuildImages.
     */
    private static int m_iImageCount = 0;
    private static int m_iImagePathIndex = -1;
    private static int m_iImageFormatIndex = -1;
    private static int m_iImageFilenameIndex = -1;
    /**
     * Video count and column positions filled by rebuildVideos; the id position lets getVideoInfo
     * hand out the row id that getThumbnailPathForFile takes.
     */
    private static int m_iVideoCount = 0;
    private static int m_iVideoPathIndex = -1;
    private static int m_iVideoFormatIndex = -1;
    private static int m_iVideoFilenameIndex = -1;
    private static int m_iVideoDurationIndex = -1;
    private static int m_iVideoResolutionIndex = -1;
    private static int m_iVideoIdIndex = -1;
    /**
     * Size of m_listProjectFiles after the last rebuildProjects that produced a list.
     */
    private static int m_iProjectCount = 0;
    /**
     * Created on demand by rebuildProjects and dropped by closeProject.
     */
    private static FilenameFilter m_projectsFilter = null;
    private static Cursor m_dbAudioCursor;
    private static Cursor m_dbVideoCursor;
    private static Cursor m_dbImageCursor;
    /**
     * Sorted bare file names, not paths, of the project files; a raw List whose elements
     * getProjectInfo casts back to String.
     */
    private static List m_listProjectFiles = null;
    public static String lastSavedName;
    
    /**
     * Resets the whole shared state, not only this instance: open cursors are closed before their
     * references are dropped so their database resources are released, then the resolver is
     * fetched again from the application context.
     */
    public MediaAccessor()
    {        
       if (m_dbAudioCursor != null)
       {
           m_dbAudioCursor.close();
           m_dbAudioCursor = null;
       }
       m_iAudioCount = 0;
       m_iAudioPathIndex = -1;
       m_iAudioTitleIndex = -1;
       m_iAudioFormatIndex = -1;
       m_iAudioFilenameIndex = -1;
       m_iAudioAlbumIndex = -1;
       m_iAudioArtistIndex = -1;
       m_iAudioDurationIndex = -1;      
       if (m_dbImageCursor != null)
       {
           m_dbImageCursor.close();
           m_dbImageCursor = null;
       }
       m_iImageCount = 0;
       m_iImagePathIndex = -1;
       m_iImageFormatIndex = -1;
       m_iImageFilenameIndex = -1;      
       if (m_dbVideoCursor != null)
       {
           m_dbVideoCursor.close();
           m_dbVideoCursor = null;
       }
       m_iVideoCount = 0;
       m_iVideoPathIndex = -1;
       m_iVideoFormatIndex = -1;
       m_iVideoFilenameIndex = -1;
       m_iVideoDurationIndex = -1;
       m_iVideoResolutionIndex = -1;
       m_iVideoIdIndex = -1;
       m_iProjectCount = 0;
       m_projectsFilter = null;
       m_listProjectFiles = null; 
       m_crResolver = TrakAxApp.getTrakAxContext().getContentResolver();
    }
    
    /**
     * Asks the media scanner to index a newly written file so that later MediaStore queries
     * include it. Names ending in .mix and paths that do not exist give false; otherwise the scan
     * is requested and true is returned without waiting for the scan to finish.
     */
    public static boolean addNewFileToMediaDatabase(String strFileName)
    {
        boolean bReturn = false;
        String strMimeType = null;        
        if (strFileName.endsWith(".mix") == false)
        {
            File fileDestination = new File(strFileName);
            if (fileDestination.exists() == true)
            {
                String[] strFilepath = new String[1];
                strFilepath[0] = strFileName;
                String[] strMimetype = new String[1];
                if (strFileName.endsWith("jpg"))
                {
                    strMimeType = "image/jpeg";
                }
                else if (strFileName.endsWith("mp4"))
                {
                    strMimeType = "video/mp4";
                }
                else if ((strFileName.endsWith("m4a")) || (strFileName.endsWith("aac")))
                {
                    strMimeType = "audio/*";
                }
                strMimetype[0] = strMimeType;
                // scanFile takes parallel arrays of paths and MIME types; the null callback means
                // no completion notice comes back.
                MediaScannerConnection.scanFile(TrakAxApp.getTrakAxContext(),
                                                strFilepath, strMimetype, null);
                bReturn = true;
            }
        }
        return bReturn;
    }    
   
    /**
     * After this every count reads 0 and every info call returns its placeholder record until the
     * matching rebuild runs again.
     */
    public static void close()
    {
        closeAudio();
        closeImage();
        closeVideo();
        closeProject();     
    }
    
    /**
     * Shared by close() and by rebuildAudio's failure paths, so a failed rebuild leaves the audio
     * side empty rather than half built.
     */
    private static void closeAudio()
    {
        m_iAudioCount = 0;
        m_iAudioPathIndex = -1;
        m_iAudioTitleIndex = -1;
        m_iAudioFormatIndex = -1;
        m_iAudioFilenameIndex = -1;
        m_iAudioAlbumIndex = -1;
        m_iAudioArtistIndex = -1;
        m_iAudioDurationIndex = -1;
        if (m_dbAudioCursor != null)
        {
            m_dbAudioCursor.close();
            m_dbAudioCursor = null;
        }      
    }
    
    private static void closeImage()
    {
        m_iImageCount = 0;
        m_iImagePathIndex = -1;
        m_iImageFormatIndex = -1;
        m_iImageFilenameIndex = -1;
        if (m_dbImageCursor != null)
        {
            m_dbImageCursor.close();
            m_dbImageCursor = null;
        }      
    }

    private static void closeProject()
    {
        m_iProjectCount = 0;
        m_projectsFilter = null;
        if (m_listProjectFiles != null)
        {
            try
            {
                // The list built by rebuildProjects comes from Arrays.asList, which is fixed-size,
                // so clear() throws UnsupportedOperationException here; the catch logs it, and
                // dropping the reference below is what discards the names.
                m_listProjectFiles.clear();
            }
            catch (UnsupportedOperationException UnsupportedOperationX)
            {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] m_listProjectFiles.clear:"+UnsupportedOperationX.getMessage());
            }
            m_listProjectFiles = null;
        }       
    }

    /**
     * Resets the count and the path and filename positions and closes the cursor; with the cursor
     * null, getVideoInfo returns the placeholder whatever the other positions hold.
     */
    private static void closeVideo()
    {
        m_iVideoCount = 0;
        m_iVideoPathIndex = -1;
        m_iVideoFilenameIndex = -1;
        if (m_dbVideoCursor != null)
        {
            m_dbVideoCursor.close();
            m_dbVideoCursor = null;
        }      
    }

    public static int getAudioCount()
    {
        return (m_iAudioCount);
    }

      /**
       * Returns seven strings for row iEntryNumber in the order path, display name, MIME type,
       * title, album, artist, duration; this order must match invalidAudioInfo and every reader of
       * these slots. Indices 0 to count-1 give real rows, and anything else, including the count
       * itself once moveToPosition fails, gives the placeholder.
       */
      public static String[] getAudioInfo(int iEntryNumber)
      {
          String[] strAudioInfo;         
        if (m_dbAudioCursor == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] !m_dbAudioCursor");
            strAudioInfo = invalidAudioInfo();
        }
        else if ((iEntryNumber < 0) || (iEntryNumber > m_dbAudioCursor.getCount()))
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] Invalid iEntryNumber "+iEntryNumber+".");
            strAudioInfo = invalidAudioInfo();
        }
        else if (m_dbAudioCursor.moveToPosition(iEntryNumber) == false)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] !m_dbAudioCursor.moveToPosition("+iEntryNumber+")");
            strAudioInfo = invalidAudioInfo();
        }
        else
        {
            // getString is used for every column, so the numeric duration comes back as text, and
            // a null value in the store comes through as null.
            String[] strTemp = {
                m_dbAudioCursor.getString(m_iAudioPathIndex),
                m_dbAudioCursor.getString(m_iAudioFilenameIndex),
                m_dbAudioCursor.getString(m_iAudioFormatIndex),
                m_dbAudioCursor.getString(m_iAudioTitleIndex),
                m_dbAudioCursor.getString(m_iAudioAlbumIndex),
                m_dbAudioCursor.getString(m_iAudioArtistIndex),
                m_dbAudioCursor.getString(m_iAudioDurationIndex)};
            strAudioInfo = strTemp;
        } 
        return (strAudioInfo);       
      }
    public static int getImageCount()
    {
        return (m_iImageCount);
    }

      /**
       * Starts from the placeholder and replaces it only when the cursor is open and positioned,
       * so each failure branch only logs. Real rows come back as path, display name, MIME type.
       */
      public static String[] getImageInfo(int iEntryNumber)
      {
          String[] strImageInfo = invalidImageInfo();         
        if (m_dbImageCursor == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getImageInfo:!m_dbImageCursor");
        }
        else if ((iEntryNumber < 0) || (iEntryNumber > m_dbImageCursor.getCount()))
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getImageInfo:Invalid iEntryNumber "+iEntryNumber+".");
        }
        else if (m_dbImageCursor.moveToPosition(iEntryNumber) == false)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getImageInfo:!m_dbImageCursor.moveToPosition("+iEntryNumber+")");
        }
        else
        {
            String[] strTemp = {
                m_dbImageCursor.getString(m_iImagePathIndex),
                m_dbImageCursor.getString(m_iImageFilenameIndex),
                m_dbImageCursor.getString(m_iImageFormatIndex)};
            strImageInfo = strTemp;
        } 
        return (strImageInfo);       
      }

    public static int getProjectCount()
    { 
        return (m_iProjectCount);
    }    
    
    /**
     * Returns the full path and the bare name of project entry iEntryNumber. No range check is
     * made here, so callers must keep the index between 0 and getProjectCount()-1, or List.get
     * throws IndexOutOfBoundsException.
     */
    public static String[] getProjectInfo(int iEntryNumber)
    {
        String[] strProjectInfo; 
        String strFilename = "";
        if (m_listProjectFiles == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getProjectInfo:!m_listProjectFiles");
            strProjectInfo = invalidProjectInfo();
        }
        else
        {
            strFilename = ((String) (m_listProjectFiles.get(iEntryNumber)));
            if (strFilename == null)
            {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getProjectInfo:!strFilename");
                strProjectInfo = invalidProjectInfo();
            }
            else
            {
                // The directory is fetched again on each call rather than kept from
                // rebuildProjects.
                String strFilePath = SystemUtilities.JNIgetProjectsDirectory();
                if (strFilePath == null)
                {
                   Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getProjectInfo:!strFilePath");
                   strProjectInfo = invalidProjectInfo();
                }
                else
                {
                    // A separator is added only when missing, so "/data/projects" and
                    // "/data/projects/" both give "/data/projects/song.mix" for the name
                    // "song.mix".
                    if (strFilePath.endsWith("/") == false)
                    {
                        strFilePath += "/";
                    }
                    String[] strTemp = { strFilePath + strFilename , strFilename };
                    strProjectInfo = strTemp;
                }
            }                 
        }    
        return (strProjectInfo);
    }

    /**
     * Looks up the mini thumbnail the MediaStore holds for the video with row id iID, such as the
     * id slot from getVideoInfo, and returns its file path; the result is an empty string when the
     * resolver is missing, the query gives no cursor, or no matching thumbnail row exists.
     */
    public static String getThumbnailPathForFile(long iID) 
     {         
         String strReturn = "";        
         ContentResolver crVideoThumbnail = TrakAxApp.getTrakAxContext().getContentResolver();
         
         if (crVideoThumbnail == null)
         {
             Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getThumbnailPathForFile:!crVideoThumbnail");
         }
         else
         {             
             Cursor thumbCursor = null;             
             try 
             {                 
                 // The selection is built by concatenating the numeric id and the kind constant
                 // into the text, so no selection arguments are passed.
                 thumbCursor = crVideoThumbnail.query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Video.Thumbnails.VIDEO_ID + " = " + iID + " AND " + MediaStore.Video.Thumbnails.KIND + " = " + MediaStore.Video.Thumbnails.MINI_KIND,
                    null,
                    null);

                 if (thumbCursor == null)
                 {
                    Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getThumbnailPathForFile:!thumbCursor");
                 }
                 else if (thumbCursor.moveToFirst() == true)
                 {
                    // Only the first matching row is used when the store holds several.
                    strReturn = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                 }
             } 
             finally 
             {
                // The finally block closes the cursor on every exit, including when
                // getColumnIndexOrThrow throws.
                if (thumbCursor != null)
                {
                    thumbCursor.close();
                }
            }
               
        }
        return (strReturn);
    }
    
    public static int getVideoCount()
    {
        return (m_iVideoCount);
    }

    /**
     * Returns six strings for row iEntryNumber: path, display name, MIME type, duration,
     * resolution and row id; out-of-range indices give the placeholder as in getAudioInfo.
     */
    public static String[] getVideoInfo(int iEntryNumber)
    {
        String[] strVideoInfo;
        if (m_dbVideoCursor == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getVideoInfo:!m_dbVideoCursor");
            strVideoInfo = invalidVideoInfo();
        }
        else if ((iEntryNumber < 0) || (iEntryNumber > m_dbVideoCursor.getCount()))
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getVideoInfo:Invalid iEntryNumber "+iEntryNumber+".");
            strVideoInfo = invalidVideoInfo();
        }
        else if (m_dbVideoCursor.moveToPosition(iEntryNumber) == false)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] getVideoInfo:!m_dbVideoCursor.moveToPosition("+iEntryNumber+")");
            strVideoInfo = invalidVideoInfo();
        }
        else
        {
            String[] strTemp = 
             {
                 m_dbVideoCursor.getString(m_iVideoPathIndex),
                 m_dbVideoCursor.getString(m_iVideoFilenameIndex),
                 m_dbVideoCursor.getString(m_iVideoFormatIndex),
                 m_dbVideoCursor.getString(m_iVideoDurationIndex),
                 m_dbVideoCursor.getString(m_iVideoResolutionIndex),
                 m_dbVideoCursor.getString(m_iVideoIdIndex)
             };
             // Null duration or resolution values are replaced by the same defaults the
             // placeholder uses, "0" and "0x0", so callers can parse these slots without null
             // checks.
             if (strTemp[TrakAxGlobals.MEDIA_ACCESSOR_VIDEO_DURATION] == null)
             {
                 strTemp[TrakAxGlobals.MEDIA_ACCESSOR_VIDEO_DURATION] = "0";
             }
             if (strTemp[TrakAxGlobals.MEDIA_ACCESSOR_VIDEO_RESOLUTION] == null)
             {
                 strTemp[TrakAxGlobals.MEDIA_ACCESSOR_VIDEO_RESOLUTION] = "0x0";
             }
             strVideoInfo = strTemp;
         }      
        return (strVideoInfo);
    }

    /**
     * The third slot, where the MIME type normally sits, holds the marker string so callers can
     * tell a failed lookup from a real row; duration is "0" so it still parses as a number.
     */
    private static String[] invalidAudioInfo()
    {
        Log.d("[J]TrakAx", CLASSNAME+" [INFO] +invalidAudioInfo()");
        String[] strReturn = 
        {
            "",
            "",
            "<~INVALID~>",
            "",
            "",
            "",
            "0"
        };
        Log.d("[J]TrakAx", CLASSNAME+" [INFO] -invalidAudioInfo()");
        return (strReturn);
    }
    
    /**
     * Same layout as a real image row, with the marker in the MIME type slot.
     */
    private static String[] invalidImageInfo()
    {
        String[] strReturn = 
        {
            "",
            "",
            "<~INVALID~>"
        };
        return (strReturn);
    }

    /**
     * Two empty strings matching the path-and-name layout of getProjectInfo.
     */
    private static String[] invalidProjectInfo()
    {
        Log.d("[J]TrakAx", CLASSNAME+" [INFO] +invalidProjectInfo()");
        String[] strReturn = {"", ""};
        Log.d("[J]TrakAx", CLASSNAME+" [INFO] -invalidProjectInfo()");
        return (strReturn);
    }

    /**
     * Same six-slot layout as a real video row, with duration "0", resolution "0x0" and row id
     * "0".
     */
    private static String[] invalidVideoInfo()
    {
        Log.d("[J]TrakAx", CLASSNAME+" [INFO] +invalidVideoInfo()");
        String[] strReturn = 
        {
            "",
            "",
            "<~INVALID~>",
            "0",
            "0x0",
            "0"
        };
        Log.d("[J]TrakAx", CLASSNAME+" [INFO] -invalidVideoInfo()");
        return (strReturn);
    }

    /**
     * Discards the previous audio cursor and queries the whole external audio table with no filter
     * and no sort order, so rows come in whatever order the provider gives. On success the cursor
     * stays open for getAudioInfo; the outcome shows in getAudioCount and in getAudioInfo
     * returning real rows.
     */
    public static boolean rebuildAudio()
    {
        m_iAudioPathIndex = -1;
        m_iAudioFilenameIndex = -1;
        m_iAudioTitleIndex = -1;
        m_iAudioFormatIndex = -1;
        m_iAudioAlbumIndex = -1;
        m_iAudioArtistIndex = -1;
        m_iAudioDurationIndex = -1;
        m_iAudioCount = 0;
        if (m_dbAudioCursor != null)
        {
            m_dbAudioCursor.close();
            m_dbAudioCursor = null;
        }        
        String[] strColumns = 
        {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION        
        };
        m_dbAudioCursor = m_crResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, strColumns, null, null, null);
        
        if (m_dbAudioCursor == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProject: m_dbAudioCursor=NULL");
            closeAudio();
        }
        else
        {
            // The count is stored before the column lookups; if any lookup throws, closeAudio sets
            // it back to 0 and closes the cursor.
            m_iAudioCount = m_dbAudioCursor.getCount();
            try
            {
                // getColumnIndexOrThrow raises IllegalArgumentException for a column missing from
                // the cursor, which the catch turns into an empty audio set.
                m_iAudioPathIndex = m_dbAudioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                m_iAudioFilenameIndex = m_dbAudioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME); 
                m_iAudioTitleIndex = m_dbAudioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE); 
                m_iAudioFormatIndex = m_dbAudioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE); 
                m_iAudioAlbumIndex = m_dbAudioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM); 
                m_iAudioArtistIndex = m_dbAudioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST); 
                m_iAudioDurationIndex = m_dbAudioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION); 
            }
            catch (IllegalArgumentException IllegalArgumentX)
            {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildAudio:"+IllegalArgumentX.getMessage());
                closeAudio();
            }
        }     
        return (false);
    }

    /**
     * Same pattern as rebuildAudio for the external image table, resolving the path, display name
     * and MIME type columns.
     */
    public static boolean rebuildImages()
    {
        m_iImagePathIndex = -1;
        m_iImageFilenameIndex = -1;
        m_iImageFormatIndex = -1;
        m_iImageCount = 0;
        if (m_dbImageCursor != null)
        {
            m_dbImageCursor.close();
            m_dbImageCursor = null;
        }        
        String[] strColumns = 
        {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DISPLAY_NAME
        };
        m_dbImageCursor = m_crResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strColumns, null, null, null);
        
        if (m_dbImageCursor == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProject: m_dbImageCursor=NULL");
            closeImage();
        }
        else
        {
            // Stored before the lookups, and reset to 0 by closeImage if one of them throws.
            m_iImageCount = m_dbImageCursor.getCount();
            try
            {
                m_iImagePathIndex = m_dbImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                m_iImageFilenameIndex = m_dbImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME); 
                m_iImageFormatIndex = m_dbImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE); 
            }
            catch (IllegalArgumentException IllegalArgumentX)
            {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildImages:"+IllegalArgumentX.getMessage());
                closeImage();
            }
        }     
        return (false);
    }
    
    /**
     * Rebuilds the project list from the directory the native side reports, keeping only the names
     * MixFileFilter accepts, sorted. Returns true only once a listing was obtained; each earlier
     * failure leaves the count at 0 and the list null, so getProjectInfo gives the placeholder.
     */
    public static boolean rebuildProjects()
    {
        m_iProjectCount = 0;
        if (m_listProjectFiles != null)
        {
            try
            {
                // As in closeProject, clear() on the Arrays.asList list throws and is logged; the
                // null assignment does the actual reset.
                m_listProjectFiles.clear();
            }
            catch (UnsupportedOperationException UnsupportedOperationX)
            {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] m_listProjectFiles.clear:"+UnsupportedOperationX.getMessage());
            }
            m_listProjectFiles = null;
        }
        
        if (m_projectsFilter == null)
        {
            m_projectsFilter = new MixFileFilter();
        }
        if (m_projectsFilter == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProjects:!m_projectsFilter");
        }
        else 
        {
            String strProjectsPath = SystemUtilities.JNIgetProjectsDirectory();
            if (strProjectsPath == null)
            {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProjects:!strProjectsPath");
            }
            else
            {
                File fileProjectsDirectory = new File(strProjectsPath);
                if (fileProjectsDirectory == null)
                {
                    Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProjects:!fileProjectsDirectory");
                }
                else
                {
                    // File.list returns null when the path is not a readable directory, and yields
                    // bare names rather than paths.
                    String[] strFilteredFiles = fileProjectsDirectory.list(m_projectsFilter);
                    if (strFilteredFiles == null)
                    {
                        Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProjects:!strFilteredFiles");
                    }
                    else
                    {
                        // Arrays.asList wraps the array without copying, so the sort below
                        // reorders strFilteredFiles as well.
                        m_listProjectFiles = Arrays.asList(strFilteredFiles);
                        if (m_listProjectFiles == null)
                        {
                            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProjects:!m_listProjectFiles");
                        }
                        else
                        {
                            try
                            {
                                // Sorts by String natural order, which is case-sensitive:
                                // "Zed.mix" comes before "apple.mix" because uppercase letters
                                // have lower code values.
                                Collections.sort(m_listProjectFiles);
                            }
                            catch (Exception e)
                            {
                                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProjects:!Collections.sort");
                            }                            
                            // The count and the true result are set even when the sort failed, so
                            // the list may then be unsorted.
                            m_iProjectCount = m_listProjectFiles.size();
                            return (true);
                        }
                    }                    
                }
            }
        }            
        return (false); 
    }

    /**
     * Same pattern as rebuildAudio for the external video table; the _ID column is resolved here
     * as well because getVideoInfo hands it out for thumbnail lookups.
     */
    public static boolean rebuildVideos()
    {
        m_iVideoPathIndex = -1;
        m_iVideoFilenameIndex = -1;
        m_iVideoFormatIndex = -1;
        m_iVideoCount = 0;
        if (m_dbVideoCursor != null)
        {
            m_dbVideoCursor.close();
            m_dbVideoCursor = null;
        }        
        String[] strColumns = 
        {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.RESOLUTION
        };  

        
        m_dbVideoCursor = m_crResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strColumns, null, null, null);

        if (m_dbVideoCursor == null)
        {
            Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildProject: m_dbVideoCursor=NULL");
            closeVideo();
        }
        else
        {
            // Stored before the lookups; closeVideo sets it back to 0 if any of them throws.
            m_iVideoCount = m_dbVideoCursor.getCount();
            try
            {
                 m_iVideoPathIndex = m_dbVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                 m_iVideoFilenameIndex = m_dbVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME); 
                 m_iVideoFormatIndex = m_dbVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                 m_iVideoDurationIndex = m_dbVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                 m_iVideoResolutionIndex = m_dbVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
                 m_iVideoIdIndex = m_dbVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            }
            catch (IllegalArgumentException IllegalArgumentX)
            {
                Log.e("[J]TrakAx", CLASSNAME+" [FAIL] rebuildVideos:"+IllegalArgumentX.getMessage());
                closeVideo();
            }              
        }        
        return (false);
    }
}
