package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

/**
 * One name for three things that the callers construct:
 * - a keyed dispatcher (executor, handler): submit(key, task) runs handler.invoke(task) on the
 *   executor. Tasks of one key run one at a time and in order; a task submitted while an older
 *   one of the same key still waits replaces it.
 * - the tag store of a session's data (data): tags added before the session data takes them wait
 *   in the three pending lists until a reset merges them in.
 * - the crash/recording session of a session context: enabled, and the error or reason reported
 *   when its video fails.
 */
public final class CrashSession {
    // Keyed dispatcher.
    public final Executor executor;
    public final Function1 handler;
    private final HashMap pending = new HashMap();
    private final HashSet running = new HashSet();

    // Session data tags.
    public final Object data;
    public final CopyOnWriteArrayList pendingFirstTags = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList pendingSecondTags = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList pendingThirdTags = new CopyOnWriteArrayList();
    /** The session's tags as last pushed back by a reset (updateTags). */
    public volatile java.util.List tags = new java.util.ArrayList();

    // Session context.
    public final boolean enabled;
    public volatile String lastError;
    public volatile Object lastReason;

    public CrashSession(Executor executor, Function1 handler) {
        this.executor = executor;
        this.handler = handler;
        this.data = null;
        this.enabled = false;
    }

    public CrashSession(Object data) {
        this.executor = null;
        this.handler = null;
        this.data = data;
        this.enabled = false;
    }

    public CrashSession(boolean enabled) {
        this.executor = null;
        this.handler = null;
        this.data = null;
        this.enabled = enabled;
    }

    public final void submit(final Object key, Object task) {
        synchronized (this.pending) {
            this.pending.put(key, task);
            // A drain already running for this key picks the task up.
            if (!this.running.add(key)) {
                return;
            }
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                drain(key);
            }
        });
    }

    private void drain(Object key) {
        while (true) {
            Object task;
            synchronized (this.pending) {
                task = this.pending.remove(key);
                if (task == null) {
                    this.running.remove(key);
                    return;
                }
            }
            try {
                this.handler.invoke(task);
            } catch (RuntimeException ignored) {
                // One failed task does not stop the later tasks of its key.
            }
        }
    }

    /** Replaces the session's tags with the given ones (first, second, then third tags). */
    public final void updateTags(java.util.List tags) {
        this.tags = new java.util.ArrayList(tags);
    }

    /** Records the error that ended the session's video. */
    public final void reportError(String message) {
        this.lastError = message;
    }

    /** Records the reason the session's video was given up, when it was no error. */
    public final void reportReason(Object reason) {
        this.lastReason = reason;
    }
}
