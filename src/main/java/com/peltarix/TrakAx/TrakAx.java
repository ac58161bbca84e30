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
        Button tv = new Button(this);
        tv.setOnClickListener(new TrakAxButtonClickListener(this,tv));
        tv.setText(stringFromJNI() );
        setContentView(tv);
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
