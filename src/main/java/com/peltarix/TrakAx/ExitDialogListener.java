/*
 * Button handler for the dialog built in LicenseCallback.showFailDialog: if the dialog still
 * exists, it is hidden, dismissed and cleared, an error is logged and the activity is finished;
 * once the field is null, a further click does nothing.
 */
package com.peltarix.TrakAx;

import android.content.DialogInterface;
import android.util.Log;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	final LicenseCallback owner;

	ExitDialogListener(LicenseCallback licenseCallback)
	{
		owner = licenseCallback;
	}

	public void onClick(final DialogInterface dialog, final int which)
	{
		if(owner.activity.licenceDialog!=null)
		{
			owner.activity.licenceDialog.hide();
			owner.activity.licenceDialog.dismiss();
			owner.activity.licenceDialog = null;

			Log.e(TrakAxGlobals.LOG_TAG, "[MainActivity]" + TrakAxGlobals.FAIL + " [m_autenticationDialog] Confirmed: FINISHING");

			MainActivity.staticHandle.finish();
		}
	}
}
