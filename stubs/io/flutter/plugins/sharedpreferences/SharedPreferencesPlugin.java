// Stand-in for the shared_preferences_android plugin's io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
// with the members the project's Kotlin extensions reach: the context it was attached with, and the
// preferences DataStore of a context (one per application context, as the plugin keeps it, in the file
// the plugin names, written with the project's preferences serializer). On attach it answers
// SharedPreferencesAsyncApi.setInt and setDouble on their Pigeon channels through the project's setInt
// and setDouble, blocking until the store has written, as the plugin does.
package io.flutter.plugins.sharedpreferences;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.core.DataStoreFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.PigeonResults;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import unnamed.CompatHelper;

public final class SharedPreferencesPlugin implements FlutterPlugin {
    private static final Map<Context, DataStore> dataStores = new HashMap<>();
    private static final String API = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.";

    public Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        setUp(binding.getBinaryMessenger(), "setInt", (key, value, continuation) ->
            SharedPreferencesPluginSetIntKt.setInt(this, key, ((Number) value).longValue(), continuation));
        setUp(binding.getBinaryMessenger(), "setDouble", (key, value, continuation) ->
            SharedPreferencesPluginSetDoubleKt.setDouble(this, key, ((Number) value).doubleValue(), continuation));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        new BasicMessageChannel<>(binding.getBinaryMessenger(), API + "setInt").setMessageHandler(null);
        new BasicMessageChannel<>(binding.getBinaryMessenger(), API + "setDouble").setMessageHandler(null);
        context = null;
    }

    private interface Setter {
        Object set(String key, Object value, kotlin.coroutines.Continuation continuation);
    }

    private static void setUp(BinaryMessenger messenger, String method, Setter setter) {
        new BasicMessageChannel<Object>(messenger, API + method).setMessageHandler((message, reply) -> {
            List<?> args = (List<?>) message;
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (Function2) (scope, continuation) -> setter.set((String) args.get(0), args.get(1),
                        (kotlin.coroutines.Continuation) continuation));
                reply.reply(PigeonResults.wrapResult(null));
            } catch (Throwable error) {
                reply.reply(PigeonResults.wrapResult(error));
            }
        });
    }

    public DataStore getSharedPreferencesDataStore(Context context) {
        Context key = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (dataStores) {
            DataStore store = dataStores.get(key);
            if (store == null) {
                store = DataStoreFactory.INSTANCE.create(new CompatHelper(0),
                    () -> new File(key.getFilesDir(), "datastore/FlutterSharedPreferences.preferences_pb"));
                dataStores.put(key, store);
            }
            return store;
        }
    }
}
