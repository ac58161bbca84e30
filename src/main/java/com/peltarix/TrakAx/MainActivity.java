package com.peltarix.TrakAx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;

/**
 * The app's launcher activity. It shows the splash, runs the licence check and, once the app is
 * licensed, starts the native engine on a SurfaceView and drives its frame loop. The engine's
 * requests for dialogs and other activities arrive through SystemUtilities and are forwarded to
 * the UI thread.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback
{
	private static final String CLASSNAME = "[MainActivity]";

	/** The running instance, read by the classes that have no other way to reach it. */
	public static MainActivity staticHandle = null;

	/** The muxer the encoders write into; it exists with the class, so it needs no activity. */
	public static Muxer theMediaMuxer = new Muxer();

	/** No key is held here: the licence check runs with an empty key. */
	public static String BASE64_PUBLIC_KEY = "";

	/** Salt the licence obfuscator holds. */
	public static final byte[] sodiumChloride = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };

	/** Set only by the licence checker's allow answer. */
	public static boolean m_bApplicaitonLicenced = false;

	/** Set by every answer of the licence checker; LicenceWaitRunnable waits for it. */
	public static boolean m_bLicenceCallbackCompleted = false;

	public static com.a.a.a.a.i m_licenseChecker = null;
	public static LicenseCallback m_licenseCheckerCallback = null;
	public static String m_strLicenceResponseReason = "";

	private static Encoder hwAudioEncoder = null;
	private static Encoder hwVideoEncoder = null;
	private static DecoderWithExtractor hwAudioDecoder = null;
	private static DecoderWithExtractor hwVideoDecoder = null;

	/**
	 * Null until startEngine runs, and it stays null when the licence is refused. The touch, key
	 * and lifecycle handlers check it first.
	 */
	TrakAxBridge theTrakAxBridge = null;

	/** Guards the state flags FrameDrawRunnable reads. */
	final Object lock = new Object();
	/** Guards the dialogs and their showing flags. */
	final Object stateLock = new Object();

	AlertDialog licenceDialog = null;
	AlertDialog alertDialog = null;
	ProgressDialog progressDialog = null;
	ProgressDialog messageDialog = null;

	boolean licenceDialogShowing = false;
	boolean alertShowing = false;
	boolean progressShowing = false;
	boolean messageDialogShowing = false;
	boolean quitDialogShowing = false;
	boolean licenceCheckPending = true;
	boolean surfaceReady = false;
	boolean windowFocused = false;
	boolean paused = false;
	boolean destroyed = false;
	boolean loading = false;

	/** Delay between two frames of the frame loop. */
	long frameDelayMillis = 1000 / TrakAxGlobals.DEFAULT_FPS;

	Handler handler = null;
	FrameLayout masterContainer = null;
	SplashView splashView = null;
	SurfaceView surfaceView = null;
	VideoView videoView = null;
	GestureDetector gestureDetector = null;
	FrameDrawRunnable frameDrawRunnable = null;

	/** Where the camera is asked to save its picture. */
	String cameraFilePath = null;

	/**
	 * Shows the splash, makes the dialogs and starts the licence check. The check's answer comes
	 * back through onLicenceCallbackCompleted.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set first. onDestroy never clears it, so after onDestroy it still points at this
		// instance.
		staticHandle = this;

		setContentView(R.layout.activity_main);
		masterContainer = (FrameLayout) findViewById(R.id.master_container);
		// The splash is added first. The engine's SurfaceView goes in later at index 0, beneath
		// it.
		splashView = new SplashView(this);
		masterContainer.addView(splashView);

		// Made on the UI thread, so everything posted to it, the frame loop included, runs on the
		// UI thread.
		handler = new Handler();

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key cannot close this dialog, so its cancel button is the only way out.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.singleton_cancel), new DialogCancelListener(this, handler));

		messageDialog = new ProgressDialog(this);
		messageDialog.setCancelable(false);

		gestureDetector = new GestureDetector(this, new LongPressListener(this));
		gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));

		// The wait is for this check's answer.
		m_bLicenceCallbackCompleted = false;
		// The check starts on the UI thread. The wait runs on its own thread, so the UI thread is
		// not blocked while it waits.
		licenceCheckPending = true;
		runOnUiThread(new LicenseCheckRunnable(this));
		new ExceptionRethrowThread(new LicenceWaitRunnable(this)).start();
	}

	/**
	 * Called on the licence wait thread once the checker has answered; continues on the UI thread.
	 */
	void onLicenceCallbackCompleted()
	{
		// Moved to the UI thread because continueAfterLicenceCheck adds views and shows dialogs.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				continueAfterLicenceCheck();
			}
		});
	}

	/**
	 * Starts the engine when licensed. Otherwise shows the licence-failed dialog, unless the
	 * refusal already showed it.
	 */
	void continueAfterLicenceCheck()
	{
		// When the licence is refused the engine never starts, and theTrakAxBridge stays null for
		// the life of the activity.
		if(true == m_bApplicaitonLicenced)
		{
			startEngine();
		}
		else if(false == licenceDialogShowing && !isFinishing())
		{
			// licenceDialogShowing stops a second copy when the refusal has already shown one.
			// isFinishing keeps the dialog off an activity that is closing.
			m_licenseCheckerCallback.showFailDialog();
		}
	}

	/**
	 * Behind the licence check: the bridge, its surface, the shared path if one was sent to the
	 * app, and the frame loop.
	 */
	void startEngine()
	{
		theTrakAxBridge = new TrakAxBridge();
		// The result is only logged; the engine goes on starting whatever it returns.
		int iResult = theTrakAxBridge.TrakAxInit();
		Log.i(TrakAxGlobals.LOG_TAG, CLASSNAME + TrakAxGlobals.INFO + "TrakAxInit: " + iResult);

		surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		// Below the splash, which stays until the engine hides it.
		masterContainer.addView(surfaceView, 0);

		// A path shared into the app through the launching intent reaches the engine before the
		// first frame.
		String strShared = getIntent().getStringExtra("myShare");
		if(null != strShared)
		{
			TrakAxBridge.NativeShareResult(strShared);
		}

		// Cleared before the frame loop's first post.
		licenceCheckPending = false;
		frameDrawRunnable = new FrameDrawRunnable(this, handler);
		// The first frame comes one frame delay after startup, not at once.
		handler.postDelayed(frameDrawRunnable, frameDelayMillis);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		synchronized(lock)
		{
			// Set under lock because the frame loop reads it.
			surfaceReady = true;
		}
		TrakAxBridge.NativeSetSurface(holder.getSurface());
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		TrakAxBridge.NativeChangedSurface(holder.getSurface());
		// The SurfaceView exists only after theTrakAxBridge is set, so it is not null here.
		// InitTouchHandler runs again on every size change.
		theTrakAxBridge.InitTouchHandler(width);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		synchronized(lock)
		{
			// Only the flag changes here; the engine is not told that the surface has gone.
			surfaceReady = false;
		}
	}

	/**
	 * Copies every pointer of the event into TrakAxGlobals.gUiTouchData and hands it to the
	 * engine. The gesture detector sees the event first.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Before the engine starts, or when it never starts, touches go to the default handler.
		if(null == theTrakAxBridge)
		{
			return super.onTouchEvent(event);
		}

		// The detector sees every event, so long presses and double taps still fire while the
		// engine also takes the touch.
		gestureDetector.onTouchEvent(event);

		// This is one shared object, overwritten on every event.
		uiTouchData touchData = TrakAxGlobals.gUiTouchData;
		// Pointers past the cap are dropped. For example, with a cap of 5 and 7 fingers down, only
		// indexes 0 to 4 are copied.
		int iPointers = Math.min(event.getPointerCount(), TrakAxGlobals.MAX_TOUCH_POINTERS);
		int iAction = event.getActionMasked();
		int iActionIndex = event.getActionIndex();

		for(int iCount = 0; iCount < TrakAxGlobals.MAX_TOUCH_POINTERS; iCount++)
		{
			if(iCount < iPointers)
			{
				touchData.iPointerId[iCount] = event.getPointerId(iCount);
				touchData.iPosX[iCount] = (int)event.getX(iCount);
				touchData.iPosY[iCount] = (int)event.getY(iCount);
				touchData.flPressure[iCount] = event.getPressure(iCount);
				// Every slot gets the event's masked action and action index, not an action of its
				// own.
				touchData.iAction[iCount] = iAction;
				touchData.iActionIndex[iCount] = iActionIndex;
			}
			else
			{
				// Slots past the live pointers are marked invalid. Their other fields keep the
				// values from earlier events.
				touchData.iPointerId[iCount] = TrakAxGlobals.INVALID_TOUCH_ID;
			}
		}
		touchData.iCurrentTouchPoints = iPointers;

		// The id of the pointer that changed goes first, ahead of the copied slots.
		theTrakAxBridge.UpdateTouchHandler(event.getPointerId(iActionIndex), touchData.iCurrentTouchPoints,
				touchData.iPointerId, touchData.iPosX, touchData.iPosY, touchData.flPressure,
				touchData.iAction, touchData.iActionIndex);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(null == theTrakAxBridge)
		{
			return super.onKeyDown(keyCode, event);
		}
		// Back is taken on both down and up, so the default handler never sees it. Only the down
		// reaches the engine.
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			theTrakAxBridge.BackButtonHandler();
			return true;
		}
		// Other keys go to the engine and then to the default handler, and the default handler's
		// result is returned.
		theTrakAxBridge.ButtonPress(keyCode, true);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(null == theTrakAxBridge)
		{
			return super.onKeyUp(keyCode, event);
		}
		if(KeyEvent.KEYCODE_BACK == keyCode)
		{
			return true;
		}
		theTrakAxBridge.ButtonPress(keyCode, false);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		synchronized(lock)
		{
			// onStop also sets this flag; only onResume clears it.
			paused = true;
		}
		if(null != theTrakAxBridge)
		{
			TrakAxBridge.NativeOnPause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		synchronized(lock)
		{
			paused = false;
		}
		if(null != theTrakAxBridge)
		{
			TrakAxBridge.NativeOnResume();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		synchronized(lock)
		{
			paused = true;
		}
		if(null != theTrakAxBridge)
		{
			TrakAxBridge.NativeOnStop();
		}
	}

	@Override
	protected void onDestroy()
	{
		synchronized(lock)
		{
			// The flag is set before the engine is torn down.
			destroyed = true;
		}
		if(null != theTrakAxBridge)
		{
			// The touch handler goes before TrakAxDeinit, the reverse of the order in which they
			// were set up.
			theTrakAxBridge.DeInitTouchHandler();
			theTrakAxBridge.TrakAxDeinit();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		synchronized(lock)
		{
			windowFocused = hasFocus;
		}
	}

	/**
	 * Hands the results of the activities the engine started back to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
		{
			case TrakAxGlobals.EDITTEXT_INTENT_ID:
			{
				// A cancelled entry or one with no text still reaches the engine, as an empty
				// string with false for success.
				String strText = (null != data) ? data.getStringExtra(TrakAxGlobals.EDITTEXT_RESULT) : null;
				TrakAxBridge.NativeTextResult(RESULT_OK == resultCode, (null != strText) ? strText : "");
				break;
			}
			case TrakAxGlobals.CAMERA_INTENT_ID:
			{
				// A failed or cancelled capture is not reported to the engine.
				if(RESULT_OK == resultCode && null != cameraFilePath)
				{
					MediaScannerConnection.scanFile(this, new String[] { cameraFilePath }, null, new MediaScanListener(this));
				}
				break;
			}
			case TrakAxGlobals.SHARE_INTENT_ID:
			{
				String strPath = (null != data) ? data.getStringExtra(TrakAxGlobals.SHARE_PATH) : null;
				// The engine is always answered, with an empty path when none came back.
				TrakAxBridge.NativeShareResult((null != strPath) ? strPath : "");
				break;
			}
			default:
			{
				break;
			}
		}
	}

	//----------------------------------------------------------------------
	// Forwarded from SystemUtilities (the engine's calls)
	//----------------------------------------------------------------------

	public void showAlertDialog(String strTitle, String strText, String strButtons, int iAlertCode)
	{
		// ShowAlertRunnable takes the text before the title, the reverse of this method's order.
		runOnUiThread(new ShowAlertRunnable(this, strText, strTitle, strButtons, iAlertCode));
	}

	public void hideAlertDialog()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(null != alertDialog)
				{
					synchronized(stateLock)
					{
						// The dismissal and both field changes happen together under stateLock.
						alertDialog.dismiss();
						alertDialog = null;
						alertShowing = false;
					}
				}
			}
		});
	}

	public void showProgressBar(String strMessage, int iCurrentProgress, int iMaxProgress)
	{
		runOnUiThread(new ProgressDialogRunnable(this, strMessage, iCurrentProgress, iMaxProgress));
	}

	public void updateProgressBarPercent(int iCurrentProgress, int iMaxProgress)
	{
		runOnUiThread(new UpdateProgressRunnable(this, iCurrentProgress, iMaxProgress));
	}

	public void updateProgressBarMessage(String strMessage)
	{
		runOnUiThread(new SetProgressMessageRunnable(this, strMessage));
	}

	public void hideProgressBar()
	{
		runOnUiThread(new HideProgressRunnable(this));
	}

	public void showWaitDialog(String strMessage)
	{
		runOnUiThread(new ShowMessageDialogRunnable(this, strMessage));
	}

	public void updateWaitDialogMessage(String strMessage)
	{
		runOnUiThread(new SetMessageDialogMessageRunnable(this, strMessage));
	}

	public void hideWaitDialog()
	{
		runOnUiThread(new HideMessageDialogRunnable(this));
	}

	public void showQuitConfirmationDialog()
	{
		runOnUiThread(new ShowQuitDialogRunnable(this));
	}

	public void hideSplash()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// After removal splashView is null, so later calls do nothing.
				if(null != splashView)
				{
					splashView.cleanUp();
					masterContainer.removeView(splashView);
					splashView = null;
				}
			}
		});
	}

	/**
	 * Opens the text entry screen. A single-line entry is a name, so it takes no spaces or
	 * slashes.
	 */
	public void startKeyboardActivity(String strTitle, String strText, boolean bPassword, boolean bCancelable, boolean bSingleLine, short[] colour)
	{
		Intent intent = new Intent(this, EditTextActivity.class);
		intent.putExtra(TrakAxGlobals.EDITTEXT_DESCRIPTION, strTitle);
		intent.putExtra(TrakAxGlobals.EDITTEXT_EXISTINGTEXT, strText);
		intent.putExtra(TrakAxGlobals.EDITTEXT_ALLOWMULTILINE, !bSingleLine);
		intent.putExtra(TrakAxGlobals.EDITTEXT_ALLOWSPACES, !bSingleLine);
		intent.putExtra(TrakAxGlobals.EDITTEXT_ALLOWSLASHES, !bSingleLine);
		intent.putExtra(TrakAxGlobals.EDITTEXT_BACKGROUNDCOL, colour);
		startActivityForResult(intent, TrakAxGlobals.EDITTEXT_INTENT_ID);
	}

	public void GenericShare(String strPath)
	{
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra(TrakAxGlobals.SHARE_PATH, strPath);
		intent.putExtra(TrakAxGlobals.SHARE_URI, Uri.fromFile(new File(strPath)));
		startActivityForResult(intent, TrakAxGlobals.SHARE_INTENT_ID);
	}

	/**
	 * Asks the camera for a picture in the images directory; the result is scanned into the media
	 * store and its path handed to the engine.
	 */
	public void startCameraActivity()
	{
		// The millisecond time in the name keeps the pictures of separate calls apart.
		File flPicture = new File(SystemUtilities.JNIgetImagesDirectory(), "TrakAx_" + System.currentTimeMillis() + ".jpg");
		// onActivityResult reads the path from this field. A later call overwrites it, so only the
		// most recent request is scanned.
		cameraFilePath = flPicture.getAbsolutePath();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(flPicture));
		try
		{
			startActivityForResult(intent, TrakAxGlobals.CAMERA_INTENT_ID);
		}
		catch(ActivityNotFoundException e)
		{
			// When no camera app exists, the failure is only logged and the engine is not told.
			Log.e(TrakAxGlobals.LOG_TAG, CLASSNAME + TrakAxGlobals.FAIL + "startCameraActivity: ActivityNotFoundException");
		}
	}

	public void invokeBrowser(String strUrl)
	{
		// Browser links and market links open the same way, through ACTION_VIEW.
		viewUrl(strUrl);
	}

	public void invokeMarket(String strUrl)
	{
		viewUrl(strUrl);
	}

	private void viewUrl(String strUrl)
	{
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
		}
		catch(ActivityNotFoundException e)
		{
			// A link that no app can open is only logged.
			Log.e(TrakAxGlobals.LOG_TAG, CLASSNAME + TrakAxGlobals.FAIL + "viewUrl: ActivityNotFoundException " + strUrl);
		}
	}

	/**
	 * Plays a video over the engine's surface.
	 */
	public void playVideo(final String strVideoFile)
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// One VideoView is made and then kept; later calls reuse it with the new path.
				if(null == videoView)
				{
					videoView = new VideoView(MainActivity.this);
					// Media overlay order puts the video above the engine's SurfaceView.
					videoView.setZOrderMediaOverlay(true);
					masterContainer.addView(videoView);
				}
				videoView.setOnCompletionListener(new NoOpCompletionListener(MainActivity.this));
				videoView.setVideoPath(strVideoFile);
				videoView.start();
			}
		});
	}

	/**
	 * Deletes the file's row from the media store.
	 */
	public void removeItemFromDB(String aName)
	{
		// The match is on the DATA column, so aName must be the full path as the media store holds
		// it.
		getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[] { aName });
	}

	public int getFreeRamKb()
	{
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		// availMem is in bytes; the result is in units of KILOBYTE_SIZE bytes.
		return (int)(memoryInfo.availMem / TrakAxGlobals.KILOBYTE_SIZE);
	}

	/**
	 * Sets the frame loop's rate; zero or less leaves it unchanged.
	 */
	public void setUiPaintFps(int iFps)
	{
		if(iFps > 0)
		{
			// This is integer division: 30 fps gives 33 ms, and any rate above 1000 gives 0.
			frameDelayMillis = 1000 / iFps;
		}
	}

	//----------------------------------------------------------------------
	// Media objects the native engine asks for
	//----------------------------------------------------------------------

	public static synchronized Encoder getHwAudioEncoder()
	{
		// Each of these four getters builds its object on first request, and the static field is
		// never cleared here. synchronized makes two threads that ask at once get the same object.
		if(null == hwAudioEncoder)
		{
			hwAudioEncoder = new Encoder(TrakAxGlobals.HW_AUDIO);
		}
		return hwAudioEncoder;
	}

	public static synchronized Encoder getHwVideoEncoder()
	{
		if(null == hwVideoEncoder)
		{
			hwVideoEncoder = new Encoder(TrakAxGlobals.HW_VIDEO);
		}
		return hwVideoEncoder;
	}

	public static synchronized DecoderWithExtractor getHwAudioDecoder()
	{
		if(null == hwAudioDecoder)
		{
			hwAudioDecoder = new DecoderWithExtractor(TrakAxGlobals.HW_AUDIO);
		}
		return hwAudioDecoder;
	}

	public static synchronized DecoderWithExtractor getHwVideoDecoder()
	{
		if(null == hwVideoDecoder)
		{
			hwVideoDecoder = new DecoderWithExtractor(TrakAxGlobals.HW_VIDEO);
		}
		return hwVideoDecoder;
	}

	/**
	 * Tells the engine a decoded frame has been latched into its texture.
	 */
	public static void NativeGlDecodedFrameAvailable()
	{
		TrakAxBridge.NativeFlagGlDecodedFrameAvailable();
	}
}
