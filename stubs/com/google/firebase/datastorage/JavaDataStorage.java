// Stand-in for firebase-common's com.google.firebase.datastorage.JavaDataStorage: a named key-value store,
// kept in shared preferences here. a(storage, context) is R8's name for the lambda that opens it for a
// context, b(storage, input) for the edit that writes a map of values (other input is stored under its
// string form) and answers what is stored.
package com.google.firebase.datastorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class JavaDataStorage {
    private final String name;
    private SharedPreferences preferences;

    public JavaDataStorage(String name) {
        this.name = name;
    }

    public static Object a(JavaDataStorage storage, Context context) {
        synchronized (storage) {
            if (storage.preferences == null) {
                storage.preferences = context.getSharedPreferences(storage.name, Context.MODE_PRIVATE);
            }
            return storage.preferences;
        }
    }

    public static Object b(JavaDataStorage storage, Object input) {
        synchronized (storage) {
            if (storage.preferences == null) {
                throw new IllegalStateException("JavaDataStorage " + storage.name + " is not open");
            }
            SharedPreferences.Editor editor = storage.preferences.edit();
            if (input instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) input).entrySet()) {
                    editor.putString(String.valueOf(entry.getKey()),
                            entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            } else if (input != null) {
                editor.putString("value", String.valueOf(input));
            }
            editor.commit();
            return storage.preferences.getAll();
        }
    }
}
