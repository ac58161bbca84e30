/*
 * Runs in one of two modes, chosen by the launching intent. When started with SharePath and
 * ShareUri extras, onCreate stores them and onResume calls GenericShare, which opens a chooser for
 * an ACTION_SEND intent; onActivityResult then relays the chooser's result code to the caller and
 * finishes. When started with the ACTION_SEND action, onCreate resolves the sent stream uri to a
 * file path and starts MainActivity with that path as the myShare extra. If the file exists and
 * the bridge is set, onCreate also passes the path to native code through NativeShareResult.
 */
package com.peltarix.TrakAx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import java.io.File;

/**
 * Shares a file through a chooser when started with a share path and uri,
 * or receives a file sent to this app and hands it to the main activity.
 */

public class ShareActivity extends Activity {

   private static final String APPTAG = "[J]TrakAx";

   private static final boolean LOG = false;

   private static final String CLASSNAME = "[ShareActivity]";

   private View shareView = null;
   /**
    * Both fields are filled from the launching intent's extras in onCreate; onResume opens the
    * share chooser only when both are non-null.
    */
   private String sharePath = null;
   private Uri shareUri = null;

    /*
     * Method to convert a content Uri to an actual file path
    */
    private String getFilePathFromUri(Uri uriForPath)
    {
        String strFilePath = null;

        // Only the DATA column is requested, and the result is that column's value in the first
        // row. loadInBackground runs the query on the calling thread.
        String[] proj = { MediaStore.Video.Media.DATA };
        CursorLoader loader = new CursorLoader(getApplicationContext(), uriForPath, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try
        {
            // getColumnIndexOrThrow throws IllegalArgumentException if the column is absent. On an
            // empty cursor, moveToFirst returns false and getString then throws. The finally block
            // closes the cursor on every one of these paths.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            cursor.moveToFirst();
            strFilePath = cursor.getString(column_index);
        }
        finally
        {
            cursor.close();
        }

        return strFilePath;
    }


   //======================================================================
   /** Generic share function for sharing any file content type
    *
    */
   public void GenericShare(String strInPath, Uri uriInUri)
   {
       Log.d(APPTAG, CLASSNAME + " [INFO] +onCreate()");

       if (uriInUri != null)
       {
           // create intent to share the file
           Intent shareIntent = new Intent(Intent.ACTION_SEND);

           if(strInPath.endsWith("jpg") || strInPath.endsWith("jpeg"))
           {
               shareIntent.setType("image/*");
           }
           else if(strInPath.endsWith("mp4"))
           {
               shareIntent.setType("video/mp4");
           }
           else if(strInPath.endsWith("m4a") || strInPath.endsWith("aac"))
           {
               shareIntent.setType("audio/*");
           }

           // EXTRA_STREAM is the standard slot for the content uri of an ACTION_SEND intent.
           shareIntent.putExtra(Intent.EXTRA_STREAM, uriInUri);

           shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

           String strShareChooserTitle = TrakAxApp.getTrakAxContext().getString(R.string.str0166);
           try
           {
               // The chooser is started for a result so that onActivityResult can relay its
               // outcome. If no activity can handle it, the error is logged and the method returns
               // without finishing the activity.
               startActivityForResult(Intent.createChooser(shareIntent, strShareChooserTitle), TrakAxGlobals.SHARE_INTENT_ID);
           }
           catch (ActivityNotFoundException anfe)
           {
               Log.e(APPTAG, CLASSNAME + " [FAIL] JNIgenericShare:ActivityNotFoundException");
               return;
           }

           Log.d(APPTAG, CLASSNAME + " [INFO] -onCreate()");
       }
   }

   //======================================================================
   /**
    * Listener for activity result e.g. finishes intents started from ShareActivity
    */
   @Override
   public void onActivityResult( int requestCode, int resultCode, Intent data )
   {
       // requestCode and data are not examined, so any activity that returns here ends this one
       // with its result code.
       Log.d(APPTAG, CLASSNAME + " [INFO] +onActivityResult" + "(" + resultCode + ")");

       setResult(resultCode); //pass the result on to the caller of ShareActivity

       Log.d(APPTAG, CLASSNAME + " [INFO] -onActivityResult()");

       finish();

   }

   //======================================================================
   /**
    * End the activity.
    */
   @Override
   public void onBackPressed()
   {
       Log.d(APPTAG, CLASSNAME + " [INFO] +onBackPressed()");

       // A back press reports RESULT_CANCELED with an empty SharePath extra, so the caller
       // receives a cancel result that carries a blank path.
       Intent returnIntent = new Intent();
       returnIntent.putExtra("SharePath", "");
       setResult(RESULT_CANCELED,returnIntent);

       Log.d(APPTAG, CLASSNAME + " [INFO] -onBackPressed()");

       finish();
   }


   //======================================================================
   @Override
   /**
    * Initial setup of the activity
    */
   public void onCreate(Bundle savedInstanceState)
   {
       super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_share);
       shareView = findViewById(R.id.shareActivity);

       try
       {
           Intent intent = getIntent();

           // Any exception in this block, such as absent extras or a null action, is caught at the
           // end and only printed. That leaves sharePath and shareUri null, so onResume finishes
           // the activity.
           sharePath = intent.getExtras().getString("SharePath");

           shareUri = (Uri)intent.getExtras().get("ShareUri");

           String strAction = getIntent().getAction();

           Log.d(APPTAG, CLASSNAME + " [INFO] action " + strAction);
           // This branch handles a file sent to this app: the stream uri is resolved to a file
           // path through the media store query in getFilePathFromUri.
           if(strAction.equals(Intent.ACTION_SEND))
           {
               Bundle bExtras = intent.getExtras();
               Uri imgURIReturn = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

               File fileImgReturn;

               String strFilePath = getFilePathFromUri(imgURIReturn);

               Log.d(APPTAG, CLASSNAME + " [INFO] onActivityResult:Captured image " +
                       imgURIReturn.toString());

               try
               {
                   // Creating the File does not touch the disk; whether the file exists is checked
                   // only after MainActivity has been started.
                   fileImgReturn = new File(strFilePath);
               }
               catch(IllegalArgumentException e)
               {
                   Log.e(APPTAG, CLASSNAME + " [FAIL] onActivityResult:IllegalArgumentException");
                   return;
               }

               // MainActivity is launched with the path in the myShare extra whether or not the
               // file exists.
               Intent mainIntent = new Intent(ShareActivity.this, MainActivity.class);
               mainIntent.setAction(Intent.ACTION_MAIN);
               mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
               mainIntent.putExtra("myShare", fileImgReturn.getPath());
               startActivity(mainIntent);

               // Native code is told about the file only when the file exists and
               // MainActivity.staticHandle.theTrakAxBridge is non-null.
               if(fileImgReturn.exists())
               {
                   if(MainActivity.staticHandle.theTrakAxBridge != null)
                   {
                      TrakAxBridge.NativeShareResult(fileImgReturn.getPath());
                      return;
                   }
               }
               else
               {
                   Log.e(APPTAG, CLASSNAME + " [FAIL] onActivityResult:IllegalArgumentException");
                   return;
               }
               return;
           }
       }catch (Exception e) { e.printStackTrace(); }
   }

   //======================================================================
   /**
    * On destruction of the activity, finish it.
    */
   @Override
   public void onDestroy()
   {
       // finishActivity(0) asks to close any activity this one started for a result with request
       // code 0, before the base teardown runs.
       finishActivity(0);

       super.onDestroy();
   }

   //======================================================================
   /**
    * Starts the share if a path and uri were passed in, otherwise ends the activity.
    */
   @Override
   protected void onResume()
   {
       Log.d(APPTAG, CLASSNAME + " [INFO] +onResume()");

       super.onResume();

       // This check runs on every resume. With both values present the chooser is opened;
       // otherwise the activity finishes, which is also how the ACTION_SEND case ends unless
       // SharePath and ShareUri were supplied too.
       if(sharePath != null && shareUri != null)
       {
           GenericShare(sharePath, shareUri);
       }
       else
       {
           finish();
       }

       Log.d(APPTAG, CLASSNAME + " [INFO] -onResume()");
   }
}
