/*
 * Shows a text prompt with a description label and an edit field, both filled from the launching
 * intent's extras, and can tint the background from a four-component short array. The static
 * handle keeps only the newest instance open. Pressing back finishes with RESULT_CANCELED and an
 * empty "TextEntryResult". The key listener, text watcher and confirm-button listener are each
 * built with this activity, and the three allow flags sit in package-visible fields.
 */
package com.peltarix.TrakAx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Asks the user for a line of text.
 * The result is returned in the "TextEntryResult" extra.
 * The running instance is available as a static handle.
 */
public class EditTextActivity extends Activity 
{
	private static final String CLASSNAME = "[EditTextActivity]";
    
	
	/**
	 * Set in onCreate after any earlier instance is finished, and set back to null on back press,
	 * so it only ever names the newest instance.
	 */
	public static EditTextActivity staticHandle = null;
	
	/**
	 * Copied from the "bAllowMultiLine", "bAllowSpaces" and "bAllowSlashes" extras; an absent
	 * extra reads as false.
	 */
	boolean allowMultiLine;
	boolean allowSpaces;
	boolean allowSlashes;
	
    private final boolean enabled = false;

	private int backgroundColor;
    EditText editText = null;
    private TextView descriptionView = null;
    private Button confirmButton = null;
    
    /** What Activity was called for */
	private String description = "";
	
	/** The string that already exists */
	private String existingText = "";
    
	private View backgroundView = null;
	
	public EditTextActivity()
	{
		editText = null;
		descriptionView = null;
		confirmButton = null;
		description = "";
		existingText = "";
		backgroundView = null;
	}

	/**
	 * The user pressed the back button - end and send empty string!
	 */
	@Override
	public void onBackPressed()
	{
		Intent returnIntent = new Intent();
		returnIntent.putExtra("TextEntryResult", "");
		// Cancelled result with an empty string, so a caller reading "TextEntryResult" gets ""
		// rather than a missing extra.
		setResult(RESULT_CANCELED, returnIntent);
		
		// Cleared before finish so that a later onCreate does not call finish on this
		// already-ending instance again.
		staticHandle = null;
		
    	finish();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_textentry);
        
        if (staticHandle != null)
        {
        	staticHandle.finish();
        }
        
        staticHandle = this;

        backgroundView = findViewById(R.id.textEntryActivity);
        
		Intent intent = getIntent();
		
		// getExtras() must be non-null, so this activity has to be started with extras; getString
		// gives null for an absent key.
		description = intent.getExtras().getString("strDescr");
		existingText = intent.getExtras().getString("strExisting");
		
		allowMultiLine = intent.getExtras().getBoolean("bAllowMultiLine");
		allowSpaces = intent.getExtras().getBoolean("bAllowSpaces");
		allowSlashes = intent.getExtras().getBoolean("bAllowSlashes");
		
        short[] backgroundRgba = intent.getExtras().getShortArray("backgroundCol");
        
        if (backgroundRgba != null)
        {
        	// Each short is masked to its low byte, giving 0..255: 300 becomes 44 and -1 becomes
        	// 255. Color.argb then packs the four bytes into one int.
        	final int iA = ((int)backgroundRgba[TrakAxGlobals.ALPHA_INDEX] & 0xFF);
        	final int iR = ((int)backgroundRgba[TrakAxGlobals.RED_INDEX] & 0xFF);
        	final int iG = ((int)backgroundRgba[TrakAxGlobals.GREEN_INDEX] & 0xFF);
        	final int iB = ((int)backgroundRgba[TrakAxGlobals.BLUE_INDEX] & 0xFF);
        	
        	backgroundColor = Color.argb(iA, iR, iG, iB);
        	
        	// The color is still stored in backgroundColor when the layout has no such view.
        	if (backgroundView != null)
        	{
				backgroundView.setBackgroundColor(backgroundColor);
        	}
        }
        
        descriptionView = (TextView) findViewById(R.id.descriptionTextField);
        descriptionView.setText(description);
        
        editText = (EditText) findViewById(R.id.editTextField);
        editText.setOnKeyListener(new EnterKeyListener(this));
        // The watcher is attached before setText, so it is also notified when the existing text is
        // filled in.
        editText.addTextChangedListener(new EditTextWatcher(this));
        editText.setText(existingText);
        
        confirmButton = (Button) findViewById(R.id.donebutton);
        confirmButton.setOnClickListener(new EditTextOkListener(this));
	}
}
