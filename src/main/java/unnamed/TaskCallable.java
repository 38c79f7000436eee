/*
 * A Callable that runs one of five operations chosen by taskId, casting arg1 and arg2 to the types
 * that operation needs. IDs 0 to 3 forward to static Firebase Remote Config and messaging helpers.
 * Any other ID treats arg1 as an ActivityWorker and arg2 as an Activity and returns
 * worker.process(activity).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.remoteconfig.CustomSignals;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {
    public final int taskId;
    public final Object arg1;
    public final Object arg2;

    public TaskCallable(int taskId, Object arg1, Object arg2) {
        this.taskId = taskId;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object call() throws IOException {
        // The casts happen only here, so an argument of the wrong type for the chosen ID fails
        // with ClassCastException when call runs, not at construction.
        switch (this.taskId) {
            case 0:
                return ConfigCacheClient.b((ConfigCacheClient) this.arg1, (ConfigContainer) this.arg2);
            case 1:
                return FcmBroadcastProcessor.b((Context) this.arg1, (Intent) this.arg2);
            case 2:
                return FirebaseRemoteConfig.c((FirebaseRemoteConfig) this.arg1, (CustomSignals) this.arg2);
            case 3:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) this.arg1, (FirebaseRemoteConfigSettings) this.arg2);
            // Every ID outside 0 to 3, such as 4 or -1, ends up here.
            default:
                {
                    ActivityWorker worker = (ActivityWorker) this.arg1;
                    Activity activity = (Activity) this.arg2;
                    // A null passes the casts above, so it is rejected here instead, before
                    // process is called.
                    Preconditions.checkNotNullParameter(worker, "");
                    Preconditions.checkNotNullParameter(activity, "$activity");
                    return worker.process(activity);
                }
        }
    }
}
