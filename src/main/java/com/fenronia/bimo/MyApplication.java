package com.fenronia.bimo;

import android.app.Application;
import android.content.Context;

/**
 * The application: gives the app-wide Context to code that holds none.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until onCreate runs, for example inside a ContentProvider's onCreate, which comes
     * earlier.
     */
    public static Context getInstance() {
        return instance;
    }
}
