package unnamed;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Registry of activity-result keys: each key gets a request code, and its callback is live while
 * its lifecycle is started (see ActivityResultObserver). Results that arrive while it is stopped
 * wait in pendingParsedResults or pendingRawResults. The host starts the activity in onLaunch.
 */
public abstract class ResultRegistry {
    public final Random random = new Random();
    public final HashMap<Integer, String> requestCodeToKey = new HashMap<>();
    public final HashMap<String, Integer> keyToRequestCode = new HashMap<>();
    public final HashMap<String, AttachedPair> lifecycleObservers = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final Map callbacks = new HashMap();
    public final LinkedHashMap pendingParsedResults = new LinkedHashMap();
    public final Bundle pendingRawResults = new Bundle();

    /** Starts the activity for the contract's intent with the given request code. */
    public abstract void onLaunch(int requestCode, ActivityResultContract contract, Object input, ActivityOptionsCompat options);

    public final ActivityResultLauncher register(final String key, LifecycleOwner lifecycleOwner, final ActivityResultContract contract, ActivityResultCallback callback) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("LifecycleOwner " + lifecycleOwner + " is attempting to register while current state is " + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.");
        }
        registerKey(key);
        AttachedPair previous = this.lifecycleObservers.get(key);
        if (previous != null) {
            previous.first.removeObserver(previous.second);
        }
        this.lifecycleObservers.put(key, new AttachedPair(lifecycle, new ActivityResultObserver(this, key, callback, contract)));
        return new ActivityResultLauncher() {
            @Override
            public void launch(Object input, ActivityOptionsCompat options) {
                Integer requestCode = keyToRequestCode.get(key);
                if (requestCode == null) {
                    throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
                }
                launchedKeys.add(key);
                try {
                    onLaunch(requestCode, contract, input, options);
                } catch (RuntimeException e) {
                    launchedKeys.remove(key);
                    throw e;
                }
            }

            @Override
            public void unregister() {
                ResultRegistry.this.unregister(key);
            }

            @Override
            public ActivityResultContract getContract() {
                return contract;
            }
        };
    }

    /** Drops the key with its callback, pending results and lifecycle observer. */
    public final void unregister(String key) {
        if (!this.launchedKeys.contains(key)) {
            Integer requestCode = this.keyToRequestCode.remove(key);
            if (requestCode != null) {
                this.requestCodeToKey.remove(requestCode);
            }
        }
        this.callbacks.remove(key);
        if (this.pendingParsedResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + this.pendingParsedResults.get(key));
            this.pendingParsedResults.remove(key);
        }
        if (this.pendingRawResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + this.pendingRawResults.get(key));
            this.pendingRawResults.remove(key);
        }
        AttachedPair pair = this.lifecycleObservers.remove(key);
        if (pair != null) {
            pair.first.removeObserver(pair.second);
        }
    }

    // A new key gets a random request code above 0xFFFF that no other key holds.
    private void registerKey(String key) {
        if (this.keyToRequestCode.get(key) != null) {
            return;
        }
        int requestCode = this.random.nextInt(2147418112) + 65536;
        while (this.requestCodeToKey.containsKey(requestCode)) {
            requestCode = this.random.nextInt(2147418112) + 65536;
        }
        this.requestCodeToKey.put(requestCode, key);
        this.keyToRequestCode.put(key, requestCode);
    }
}
