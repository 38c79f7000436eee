/*
 * Binds one registry key to a lifecycle. On ON_START it installs the contract and callback pair in
 * the registry's callbacks map and delivers any result that arrived while no callback was active.
 * On ON_STOP it removes that pair so later results wait in the registry, and on ON_DESTROY it
 * unregisters the key. Pending results sit in two registry stores under the same key: a map of
 * parsed values and a Bundle of raw results.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultObserver implements LifecycleEventObserver {

    public final ResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;

    public ActivityResultObserver(ResultRegistry resultRegistry, String str, ActivityResultCallback resultContractCallback, ActivityResultContract resultContract) {
        this.registry = resultRegistry;
        this.key = str;
        this.callback = resultContractCallback;
        this.contract = resultContract;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner lifecycleSource, Lifecycle.Event event) {
        ResultRegistry resultRegistry = this.registry;
        Map map = resultRegistry.callbacks;
        Lifecycle.Event event2 = Lifecycle.Event.ON_START;
        String str = this.key;
        if (event2 == event) {
            Bundle bundle = resultRegistry.pendingRawResults;
            LinkedHashMap linkedHashMap = resultRegistry.pendingParsedResults;
            // Installed before delivery, so results arriving from now on go straight to the
            // callback.
            map.put(str, new ResultLaunchPair(this.contract, this.callback));
            if (linkedHashMap.containsKey(str)) {
                Object obj = linkedHashMap.get(str);
                // Removed before the callback runs, so this start delivers a stored parsed value
                // only once.
                linkedHashMap.remove(str);
                this.callback.onActivityResult(obj);
            }
            // A raw result is checked too, so one start can deliver both a parsed and a raw
            // result, parsed first.
            ActivityResultData activityResultData = (ActivityResultData) RideOfferUtil.INSTANCE.getParcelableCompat(bundle, str);
            if (activityResultData != null) {
                bundle.remove(str);
                this.callback.onActivityResult(this.contract.parseResult(activityResultData.resultCode, activityResultData.data));
                return;
            }
            return;
        }
        // Stopping removes only the callback entry and keeps both pending stores.
        if (Lifecycle.Event.ON_STOP == event) {
            map.remove(str);
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            resultRegistry.unregister(str);
        }
    }
}
