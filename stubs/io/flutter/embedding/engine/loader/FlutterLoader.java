// Stand-in for the Flutter engine's io.flutter.embedding.engine.loader.FlutterLoader. b and a are R8's
// names for the two steps of ensureInitializationCompleteAsync: b, off the main thread, finishes the
// initialization with the given arguments; a, then on the handler's thread, runs the callback. No
// native library is loaded.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.os.Handler;

public final class FlutterLoader {
    private boolean initialized;
    private String[] shellArgs;

    public boolean initialized() {
        return initialized;
    }

    public String[] getShellArgs() {
        return shellArgs;
    }

    public void ensureInitializationComplete(Context context, String[] args) {
        shellArgs = args == null ? new String[0] : args.clone();
        initialized = true;
    }

    public static void b(FlutterLoader loader, Context context, String[] args, Handler handler, Runnable callback) {
        loader.ensureInitializationComplete(context.getApplicationContext(), args);
        handler.post(callback);
    }

    public static void a(FlutterLoader loader, Context context, String[] args, Handler handler, Runnable callback) {
        if (!loader.initialized) {
            loader.ensureInitializationComplete(context.getApplicationContext(), args);
        }
        callback.run();
    }
}
