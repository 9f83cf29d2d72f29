package com.elterix.mobile.sdk;

import android.app.Application;
import android.util.Log;

public class TelrApplication extends Application {
    /**
     * Application subclass that writes a debug log line when the process's application object is
     * created.
     */
    @Override public void onCreate() {
        super.onCreate();
        Log.d("Jordan", "Context Started....");
        getApplicationContext();
    }
}
