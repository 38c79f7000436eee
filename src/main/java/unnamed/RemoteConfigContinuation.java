/*
 * Binds one FirebaseRemoteConfig to both Tasks continuation interfaces, so the same object can be
 * given to onSuccessTask or to continueWith. Each then forwards to a static helper on
 * FirebaseRemoteConfig together with the config.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigContinuation implements Continuation, SuccessContinuation {
    public final FirebaseRemoteConfig config;

    public RemoteConfigContinuation(FirebaseRemoteConfig firebaseRemoteConfig) {
        this.config = firebaseRemoteConfig;
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        return FirebaseRemoteConfig.h(this.config, (Void) obj);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return FirebaseRemoteConfig.b(this.config, task);
    }
}
