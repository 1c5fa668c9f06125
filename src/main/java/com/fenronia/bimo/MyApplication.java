package com.fenronia.bimo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The application: gives the app-wide Context to code that holds none.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    private final Component component = new Component();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getInstance() {
        return instance;
    }

    public static Component getComponent(Context context) {
        return ((MyApplication) context.getApplicationContext()).component;
    }

    /**
     * Injects the app-wide members into a screen. The screens declare none, so there is nothing to
     * set.
     */
    public static class Component {
        public void inject(Activity activity) {
        }
    }
}
