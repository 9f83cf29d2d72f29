/*
 * Stores and reads string values in the app's default SharedPreferences under a fixed set of keys.
 * The PREF_KEY enum maps each allowed key to its stored name, taken from AppConstant, so callers
 * cannot pass arbitrary key text.
 */
package com.ixmerix.autoglow.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSharedPreference {

    public enum PREF_KEY {
        USER(AppConstant.USER),
        DEVICE_TOKEN(AppConstant.DEVICE_TOKEN);

        /**
         * The actual name under which the value is stored, for example "device_token" for
         * DEVICE_TOKEN.
         */
        public final String KEY;

        PREF_KEY(String key) {
            this.KEY = key;
        }
    }

    public static void putString(Context context, PREF_KEY key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key.KEY, value);
        // commit writes the change synchronously on the calling thread and its boolean result is
        // ignored; apply then queues an asynchronous write of the same state.
        editor.commit();
        editor.apply();
    }

    public static String getString(Context context, PREF_KEY key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when nothing has been stored under this key, for example when no token has
        // been saved yet.
        return preferences.getString(key.KEY, null);
    }

}
