// Stand-in for the shared_preferences_android plugin's io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
// with the members the project's Kotlin extensions reach: the context it was attached with, and the
// preferences DataStore of a context (one per application context, as the plugin keeps it).
package io.flutter.plugins.sharedpreferences;

import android.content.Context;

import androidx.datastore.core.DataStore;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class SharedPreferencesPlugin implements FlutterPlugin {
    private static final Map<Context, DataStore> dataStores = new HashMap<>();
    private static DataStoreFactory dataStoreFactory;

    public Context context;

    /** How a DataStore is made for a context; set by the code that owns the DataStore type. */
    public interface DataStoreFactory {
        DataStore create(Context context);
    }

    public static void setDataStoreFactory(DataStoreFactory factory) {
        dataStoreFactory = factory;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        context = null;
    }

    public DataStore getSharedPreferencesDataStore(Context context) {
        Context key = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (dataStores) {
            DataStore store = dataStores.get(key);
            if (store == null) {
                if (dataStoreFactory == null) {
                    throw new IllegalStateException("No DataStore factory set for shared preferences");
                }
                store = dataStoreFactory.create(key);
                dataStores.put(key, store);
            }
            return store;
        }
    }
}
