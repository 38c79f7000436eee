package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/** The contract of a registered key with the callback that receives its parsed result. */
public final class ResultLaunchPair {
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;

    public ResultLaunchPair(ActivityResultContract contract, ActivityResultCallback callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
