// Stand-in for Remote Config's com.google.firebase.remoteconfig.internal.ConfigFetchHandler. c and d
// are R8's names for its fetch continuations: c turns the cached-container task into a fetch response
// stamped with the fetch time, d does the same after recording the custom headers sent. No server is
// reached, so a fetch answers what the cache holds.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ConfigFetchHandler {
    private Map<String, String> lastCustomHeaders = Collections.emptyMap();
    private Date lastFetchTime;

    public synchronized Date getLastFetchTime() {
        return lastFetchTime;
    }

    public synchronized Map<String, String> getLastCustomHeaders() {
        return lastCustomHeaders;
    }

    public static Task c(ConfigFetchHandler handler, Date fetchTime, Task cachedContainerTask) {
        if (!cachedContainerTask.isSuccessful()) {
            Exception e = cachedContainerTask.getException();
            return Tasks.forException(e != null ? e : new IllegalStateException("Fetch failed"));
        }
        synchronized (handler) {
            handler.lastFetchTime = fetchTime;
        }
        return Tasks.forResult(FetchResponse.forLocalStorageUsed(fetchTime, (ConfigContainer) cachedContainerTask.getResult()));
    }

    @SuppressWarnings("unchecked")
    public static Task d(ConfigFetchHandler handler, HashMap customHeaders, Task cachedContainerTask) {
        synchronized (handler) {
            handler.lastCustomHeaders = new HashMap<>(customHeaders);
        }
        return c(handler, new Date(), cachedContainerTask);
    }

    public static final class FetchResponse {
        public static final int BACKEND_UPDATES_FETCHED = 0;
        public static final int LOCAL_STORAGE_USED = 1;

        private final Date fetchTime;
        private final int status;
        private final ConfigContainer fetchedConfigs;

        FetchResponse(Date fetchTime, int status, ConfigContainer fetchedConfigs) {
            this.fetchTime = fetchTime;
            this.status = status;
            this.fetchedConfigs = fetchedConfigs;
        }

        public static FetchResponse forLocalStorageUsed(Date fetchTime, ConfigContainer configs) {
            return new FetchResponse(fetchTime, LOCAL_STORAGE_USED, configs);
        }

        public Date getFetchTime() {
            return fetchTime;
        }

        public int getStatus() {
            return status;
        }

        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }
    }
}
