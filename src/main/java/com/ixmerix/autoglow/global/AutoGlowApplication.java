/*
 * Application subclass whose onCreate only runs the inherited startup.
 */
package com.ixmerix.autoglow.global;

import com.elterix.mobile.sdk.TelrApplication;

public class AutoGlowApplication extends TelrApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
