/*
 * Receives licence-check results through three callbacks and records them in MainActivity's static
 * fields. a() marks the app licensed only for response 256. b() and c() set
 * m_strLicenceResponseReason from the response or error code, and only b() then shows a
 * non-cancellable failure dialog, and only if the activity is not finishing and the app was not
 * already marked licensed. Every callback sets m_bLicenceCallbackCompleted, and b() and c() also
 * overwrite BASE64_PUBLIC_KEY.
 */
package com.peltarix.TrakAx;

import android.app.AlertDialog;
import android.util.Log;

class LicenseCallback implements com.a.a.a.a.m
{
	final MainActivity activity;

	LicenseCallback(final MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	/**
	 * Builds the dialog from m_strLicenceResponseReason, so that field must be set first, as b()
	 * does; the dialog's only button runs ExitDialogListener, which finishes the activity.
	 */
	public void showFailDialog()
	{

		MainActivity.BASE64_PUBLIC_KEY = "";

		Log.e(TrakAxGlobals.LOG_TAG, "[MainActivity]" + TrakAxGlobals.FAIL +  " [showFailDialog] Response: " + MainActivity.m_strLicenceResponseReason);

		activity.licenceDialog = new AlertDialog.Builder(MainActivity.staticHandle).create();
		activity.licenceDialog.setCancelable(false);
		activity.licenceDialog.setTitle(R.string.label_licence_failed);
		activity.licenceDialog.setMessage(MainActivity.m_strLicenceResponseReason );

		activity.licenceDialog.setButton(activity.getString(R.string.label_exit), new ExitDialogListener(this));

		// The flag is set under the same lock FrameDrawRunnable reads it with, so frame drawing
		// stops while this dialog is up.
		synchronized(activity.lock)
		{
			activity.licenceDialog.show();
			activity.licenceDialogShowing = true;
		}
	}

	public void a(int response)
	{
		switch(response)
		{
			// Any other response leaves m_bApplicaitonLicenced as it was, so a value set by an
			// earlier call stays.
			case 256:
			{
				MainActivity.m_bApplicaitonLicenced = true;
				break;
			}
			default:
			{

			}
		}
		MainActivity.m_bLicenceCallbackCompleted = true;

		if(activity.isFinishing())
		{
			return;
		}
	}

	public void b(int response)
	{
		Log.e(TrakAxGlobals.LOG_TAG, "[MainActivity]" + TrakAxGlobals.FAIL +  " [TrakAxLicenseCheckerCallback::dontAllow]");

		MainActivity.BASE64_PUBLIC_KEY = "";

		switch(response)
		{
			case 561:
			{
				Log.d(TrakAxGlobals.LOG_TAG, "[MainActivity]" + TrakAxGlobals.FAIL +  " [TrakAxLicenseCheckerCallback::Policy.NOT_LICENSED]");
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_not_purchased);
				break;
			}
			case 291:
			{
				Log.d(TrakAxGlobals.LOG_TAG, "[MainActivity]" + TrakAxGlobals.FAIL +  " [TrakAxLicenseCheckerCallback::Policy.RETRY]");
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_server_fail);
				break;
			}
			default:
			{
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_unknown_error);
				break;
			}
		}

		MainActivity.m_bLicenceCallbackCompleted = true;

		if(activity.isFinishing())
		{
			return;
		}

		// Skipped when an earlier a() call already marked the app licensed, so a failure arriving
		// after that shows no dialog.
		if( false == MainActivity.m_bApplicaitonLicenced)
		{
			showFailDialog();
		}
	}

	/**
	 * Only records and logs the reason for the error code; unlike b(), it shows no dialog.
	 */
	public void c(int pError)
	{
		MainActivity.m_bLicenceCallbackCompleted = true;
		MainActivity.BASE64_PUBLIC_KEY = "";

		switch (pError)
		{
			case 5:
			{
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_check_failed_b64);
				break;
			}
			case 6:
			{
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_check_failed_key);
				break;
			}
			case 1:
			{
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_check_failed_uid);
				break;
			}
			case 2:
			{
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_check_failed_package);
				break;
			}
			case 3:
			{
				MainActivity.m_strLicenceResponseReason = activity.getString(R.string.message_licence_check_failed_version);
				break;
			}
			default:
			{
				MainActivity.m_strLicenceResponseReason = activity.getString(2131034128);
				break;
			}
		}

		Log.e(TrakAxGlobals.LOG_TAG, "[MainActivity]" + TrakAxGlobals.FAIL +  " [TrakAxLicenseCheckerCallback::dontAllow] applicationError: " + MainActivity.m_strLicenceResponseReason + " (" +pError + ")");

		if(activity.isFinishing())
		{
			return;
		}

	}
}
