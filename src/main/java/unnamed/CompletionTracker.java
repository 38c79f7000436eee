/*
 * Holds child result providers with a volatile not-completed count that starts at their number;
 * the static field updater lets that count change atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CompletionTracker {
    public static final AtomicIntegerFieldUpdater NOT_COMPLETED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CompletionTracker.class, "notCompletedCount$volatile");
    public final ResultProvider2[] children;
    private volatile int notCompletedCount$volatile;

    public CompletionTracker(ResultProvider2[] children) {
        this.children = children;
        this.notCompletedCount$volatile = children.length;
    }
}
