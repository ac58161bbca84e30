package com.peltarix.TrakAx;

import android.view.View;
import android.widget.Button;

/**
 * Sets the button's text from the native library again on each click.
 */
class TrakAxButtonClickListener implements View.OnClickListener
{
	final TrakAx activity;
	final Button button;

	TrakAxButtonClickListener(final TrakAx trakAx, final Button aButton)
	{
		activity = trakAx;
		button = aButton;
	}

	public void onClick(View view)
	{
		// The native call runs on the UI thread inside the click handler.
		button.setText(activity.stringFromJNI());
	}
}
