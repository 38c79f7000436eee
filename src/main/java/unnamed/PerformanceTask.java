/*
 * Runnable that carries one of two deferred calls; kind records which constructor built it. Kind 0
 * passes flag, a Callback2 and the performance plugin to the plugin's static method a. Kind 1
 * null-checks a SessionListener and a session id, then calls onSessionChanged with them and flag.
 */
package unnamed;

import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;

public final class PerformanceTask implements Runnable {
    public final int kind;

    public final Object target;

    public final Object payload;

    public final boolean flag;

    @Override
    public final void run() {
        // Any kind other than 0 takes the listener branch. The two constructors set kind only to 0
        // or 1.
        switch (kind) {
            case 0:
                Callback2 callback = (Callback2) target;
                FlutterFirebasePerformancePlugin plugin = (FlutterFirebasePerformancePlugin) payload;
                FlutterFirebasePerformancePlugin.a(flag, callback, plugin);
                break;

            default:
                SessionListener listener = (SessionListener) target;
                String sessionId = (String) payload;
                NullChecks.checkNotNullParam(listener, "$listener");
                NullChecks.checkNotNullParam(sessionId, "$localSessionId");
                listener.onSessionChanged(sessionId, flag);
                break;
        }
    }

    public PerformanceTask(boolean flag, Callback2 callback, FlutterFirebasePerformancePlugin plugin) {
        this.kind = 0;
        this.flag = flag;
        this.target = callback;
        this.payload = plugin;
    }

    public PerformanceTask(SessionListener listener, String sessionId, boolean flag) {
        this.kind = 1;
        this.target = listener;
        this.payload = sessionId;
        this.flag = flag;
    }
}
