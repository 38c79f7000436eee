// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common's other classes carry R8-only
// members here, so the package is not taken from the registry): a named app with its options and
// settings, kept in a registry by name. No Firebase service is reached.
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> apps = new LinkedHashMap<>();

    private final String name;
    private final Map<String, String> options;
    private Boolean dataCollectionDefaultEnabled;
    private boolean automaticResourceManagementEnabled;
    private boolean deleted;

    private FirebaseApp(String name, Map<String, String> options) {
        this.name = name;
        this.options = Collections.unmodifiableMap(new HashMap<>(options));
    }

    public static FirebaseApp initializeApp(String name, Map<String, String> options) {
        synchronized (apps) {
            if (apps.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(name, options);
            apps.put(name, app);
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (apps) {
            FirebaseApp app = apps.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (apps) {
            return new ArrayList<>(apps.values());
        }
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled == null || dataCollectionDefaultEnabled;
    }

    public void setDataCollectionDefaultEnabled(Boolean enabled) {
        dataCollectionDefaultEnabled = enabled;
    }

    public boolean isAutomaticResourceManagementEnabled() {
        return automaticResourceManagementEnabled;
    }

    public void setAutomaticResourceManagementEnabled(boolean enabled) {
        automaticResourceManagementEnabled = enabled;
    }

    public void delete() {
        synchronized (apps) {
            deleted = true;
            apps.remove(name);
        }
    }

    public boolean isDeleted() {
        return deleted;
    }
}
