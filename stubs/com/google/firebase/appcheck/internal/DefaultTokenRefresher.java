// Stand-in for App Check's com.google.firebase.appcheck.internal.DefaultTokenRefresher. b(refresher) is
// R8's name for the scheduled refresh, a(refresher, error) for its failure listener, which doubles the
// retry delay up to a limit.
package com.google.firebase.appcheck.internal;

public final class DefaultTokenRefresher {
    static final long INITIAL_DELAY_SECONDS = 30;
    static final long MAX_DELAY_SECONDS = 16 * 60;

    private long delaySeconds = INITIAL_DELAY_SECONDS;
    private int refreshes;
    private Exception lastError;

    public synchronized long getDelaySeconds() {
        return delaySeconds;
    }

    public synchronized int getRefreshes() {
        return refreshes;
    }

    public static void b(DefaultTokenRefresher refresher) {
        synchronized (refresher) {
            refresher.refreshes++;
        }
    }

    public static void a(DefaultTokenRefresher refresher, Exception error) {
        synchronized (refresher) {
            refresher.lastError = error;
            refresher.delaySeconds = Math.min(refresher.delaySeconds * 2, MAX_DELAY_SECONDS);
        }
    }
}
