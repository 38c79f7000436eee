package unnamed;

import android.content.Context;
import android.os.Handler;

import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * Runnable that defers a FlutterLoader call with captured arguments. kind 0 selects one static
 * entry and any other value selects the other.
 */
public final class FlutterLoaderTask implements Runnable {
    public final int kind;

    public final FlutterLoader loader;

    public final Context context;

    public final String[] args;

    public final Handler handler;

    public final Runnable callback;

    public FlutterLoaderTask(FlutterLoader flutterLoader, Context context2, String[] strArr, Handler handler2, Runnable runnable, int i) {
        this.kind = i;
        this.loader = flutterLoader;
        this.context = context2;
        this.args = strArr;
        this.handler = handler2;
        this.callback = runnable;
    }

    @Override
    public final void run() {
        // The handler and callback are passed through exactly as given, in the same argument order
        // for both entries.
        switch (this.kind) {
            case 0: {
                Handler handler2 = this.handler;
                Runnable runnable = this.callback;
                FlutterLoader.b(loader, context, args, handler2, runnable);
                return;
            }
            default: {
                Handler handler2 = this.handler;
                Runnable runnable = this.callback;
                FlutterLoader.a(loader, context, args, handler2, runnable);
                return;
            }
        }
    }
}
