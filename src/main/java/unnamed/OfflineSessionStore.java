/*
 * Decrements an offline session counter stored under current_offline_session_count in the
 * DataUsageTracker's SharedPreferences, holding a static lock so concurrent decrements cannot read
 * the same value and lose an update.
 */
package unnamed;

import android.content.SharedPreferences;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the offline session count stored in SharedPreferences.
 */
public final class OfflineSessionStore {

    public final DataUsageTracker storage;

    /**
     * Static, so calls on different instances also wait for each other, not only calls on the same
     * object.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();



    public OfflineSessionStore(DataUsageTracker dataUsageTracker) {
        this.storage = dataUsageTracker;
    }

    /**
     * Decrement offline session count by one, never below zero
     */
    public final void decrementOfflineCount() {
        LOCK.lock();
        try {
            int count = 0;
            DataUsageTracker dataUsageTrackerVar = this.storage;
            // Null preferences read as 0, which takes the below-zero branch and writes nothing.
            if (dataUsageTrackerVar.preferences != null) {
                count = dataUsageTrackerVar.preferences.getInt("current_offline_session_count", 0);
            }
            if (count > 0) {
                int newCount = count - 1;
                DataUsageTracker dataUsageTrackerVar2 = this.storage;
                if (dataUsageTrackerVar2.preferences != null) {
                    // Example: a stored 3 becomes 2. apply persists in the background, but the
                    // in-memory value changes at once, so the next locked read sees the new count.
                    dataUsageTrackerVar2.preferences.edit().putInt("current_offline_session_count", newCount).apply();
                }
                Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
                // Logs only when both the verbose and debug flags are on; a logging error is
                // printed and never rethrown.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("Decremented offline count: " + count + "" + newCount,
                                Verbose.LogLevel.DEBUG, tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("Attempted to decrement offline count below zero",
                                Verbose.LogLevel.WARNING, tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            LOCK.unlock();
        }
    }
}
