/*
 * Deferred task that registers an activity-result contract and callback when executed rather than
 * at construction. Running it generates a key from the fragment, registers the contract and
 * callback under that key on the object applier.apply() returns, and publishes the returned handle
 * through the shared AtomicReference, replacing any earlier value.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicReference;

public final class LazyActivityRegistration extends DeferredTask {
    public final Fragment fragment;
    public final Applier applier;
    public final AtomicReference resultRef;
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;

    public LazyActivityRegistration(Fragment fragment, Applier applier, AtomicReference atomicReference, ActivityResultContract activityResultContract, ActivityResultCallback resultContractCallback) {
        this.fragment = fragment;
        this.applier = applier;
        this.resultRef = atomicReference;
        this.contract = activityResultContract;
        this.callback = resultContractCallback;
    }

    @Override // unnamed.DeferredTask
    public final void execute() {
        String strGenerateActivityResultKey = this.fragment.generateActivityResultKey();
        this.resultRef.set(this.applier.apply().register(strGenerateActivityResultKey, this.fragment, this.contract, this.callback));
    }
}
