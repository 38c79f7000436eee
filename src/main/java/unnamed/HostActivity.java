package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that reports its own lifecycle: each callback moves its tracker to the matching
 * state and tells the observers added through getLifecycle().
 */
public class HostActivity extends Activity {
    public final LifecycleTracker lifecycleTracker = new LifecycleTracker(this);

    public LifecycleHandle getLifecycle() {
        return this.lifecycleTracker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleTracker.moveTo(LifecycleState.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleTracker.moveTo(LifecycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleTracker.moveTo(LifecycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        this.lifecycleTracker.moveTo(LifecycleState.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.lifecycleTracker.moveTo(LifecycleState.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.lifecycleTracker.moveTo(LifecycleState.DESTROYED);
        super.onDestroy();
    }
}
