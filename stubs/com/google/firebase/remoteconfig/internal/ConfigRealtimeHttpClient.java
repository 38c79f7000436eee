// Stand-in for Remote Config's com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient.
// a(client, installationTokenTask, installationIdTask) is R8's name for the continuation that opens
// the realtime connection once both installation tasks are done. There is no realtime server here:
// the connection fails with the installation error, or as unavailable.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class ConfigRealtimeHttpClient {
    private int failedAttempts;

    public synchronized int getFailedAttempts() {
        return failedAttempts;
    }

    public static Task a(ConfigRealtimeHttpClient client, Task installationTokenTask, Task installationIdTask) {
        synchronized (client) {
            client.failedAttempts++;
        }
        if (!installationTokenTask.isSuccessful()) {
            return Tasks.forException(installationTokenTask.getException());
        }
        if (!installationIdTask.isSuccessful()) {
            return Tasks.forException(installationIdTask.getException());
        }
        return Tasks.forException(new IOException("Realtime connection unavailable"));
    }
}
