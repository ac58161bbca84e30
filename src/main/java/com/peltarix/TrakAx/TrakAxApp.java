package com.peltarix.TrakAx;

import android.app.Application;
import android.content.Context;

/**
 * This class can be used to access the app's primary resources from
 * places that do not have easy access to a context.
 */

public class TrakAxApp extends Application
{
    /**
     * Null until onCreate runs, so calls made before that get null back.
     */
    private static Context m_appContext;

    /**
     * Class Constructor.
     */
    public TrakAxApp()
    {
    }

    /**
     * Returns the application's context.
     *
     * @return  The application Context object.
     */
    public static Context getTrakAxContext()
    {
        return m_appContext;
    }

    /**
     * Main entry point from the OS into the application.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        // The application context lives as long as the process, so holding it in a static does not
        // leak an activity.
        m_appContext = getApplicationContext();
    }
}
