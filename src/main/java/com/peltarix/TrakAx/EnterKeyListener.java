package com.peltarix.TrakAx;

import android.view.KeyEvent;
import android.view.View;

/**
 * Stops Enter from adding a new line to a single-line text field.
 */
class EnterKeyListener implements View.OnKeyListener {
	final EditTextActivity activity;
	EnterKeyListener(EditTextActivity editTextActivity) { activity = editTextActivity; }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consume a key-down event on the "enter" button unless multiple lines are allowed
		return (event.getAction() == KeyEvent.ACTION_DOWN) &&
				(keyCode == KeyEvent.KEYCODE_ENTER) && !activity.allowMultiLine;
	}
}
