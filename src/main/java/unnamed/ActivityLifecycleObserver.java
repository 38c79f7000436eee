package unnamed;

import android.os.Build;

/**
 * Lifecycle observer of a HostActivity. Kind 0 hands the activity's back-invoked dispatcher to
 * the OnBackPressedDispatcher once the activity is created (API 33+), and then removes itself.
 */
public final class ActivityLifecycleObserver {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActivityLifecycleObserver(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public final void onStateChanged(HostActivity source, LifecycleState state) {
        switch (this.kind) {
            default: {
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.first;
                HostActivity activity = (HostActivity) this.second;
                if (state == LifecycleState.CREATED) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        dispatcher.registerCallbacks(activity.getOnBackInvokedDispatcher());
                    }
                    source.getLifecycle().removeObserver(this);
                }
                return;
            }
        }
    }
}
