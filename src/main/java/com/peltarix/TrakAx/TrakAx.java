package com.peltarix.TrakAx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class TrakAx extends Activity
{
    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Example of a call to a native method
        Button button = new Button(this);
        button.setOnClickListener(new TrakAxButtonClickListener(this,button));
        button.setText(stringFromJNI() );
        setContentView(button);
    }

    /** A native method that is implemented by the 'Main' native library. */
    public native String stringFromJNI();

    /** Load the 'Main' library on application startup. */
    static
    {
        // This runs when the class is first loaded; if the library is missing, an
        // UnsatisfiedLinkError is thrown and the class fails to load.
        System.loadLibrary("Main");
    }
}
