package com.ixmerix.autoglow.global;

import android.app.Application;

/**
 * Process-wide application object; onCreate runs once, before any activity is created.
 */
public class AutoGlowApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
