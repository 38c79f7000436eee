// Stand-in for Performance Monitoring's com.google.firebase.perf.config.RemoteConfigManager. b and a
// are R8's names for the success and failure listeners of its Remote Config fetch-and-activate: b
// records the outcome, a counts the failure so the next fetch is delayed.
package com.google.firebase.perf.config;

public final class RemoteConfigManager {
    private Boolean lastActivated;
    private int failedFetches;
    private Exception lastError;

    public synchronized Boolean getLastActivated() {
        return lastActivated;
    }

    public synchronized int getFailedFetches() {
        return failedFetches;
    }

    public static void b(RemoteConfigManager manager, Boolean activated) {
        synchronized (manager) {
            manager.lastActivated = activated;
            manager.failedFetches = 0;
        }
    }

    public static void a(RemoteConfigManager manager, Exception error) {
        synchronized (manager) {
            manager.lastError = error;
            manager.failedFetches++;
        }
    }
}
