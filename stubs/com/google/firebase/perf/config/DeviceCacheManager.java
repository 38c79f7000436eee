// Stand-in for Performance Monitoring's com.google.firebase.perf.config.DeviceCacheManager. a(manager,
// context) is R8's name for the lambda that opens the SDK's shared preferences once a context is set.
package com.google.firebase.perf.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceCacheManager {
    public static final String PREFS_NAME = "FirebasePerfSharedPrefs";
    private SharedPreferences sharedPref;

    public synchronized SharedPreferences getSharedPreferences() {
        return sharedPref;
    }

    public static void a(DeviceCacheManager manager, Context context) {
        synchronized (manager) {
            if (manager.sharedPref == null && context != null) {
                manager.sharedPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            }
        }
    }
}
