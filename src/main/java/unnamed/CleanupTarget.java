package unnamed;

import java.lang.ref.WeakReference;

/**
 * A WebView whose DOM recording is being stopped (DispatchRunnable kind 26): the view, held
 * weakly, and the document-start script handler installed in it, if any.
 */
public final class CleanupTarget {
    public final WeakReference view;
    public final ScriptHandlerAdapter script;

    public CleanupTarget(WeakReference view, ScriptHandlerAdapter script) {
        this.view = view;
        this.script = script;
    }
}
