// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterFragmentActivity (with the
// androidx FragmentActivity members its callers reach: markFragmentsCreated, mFragmentLifecycleRegistry,
// mFragments and mFragments.a(), R8's name for the pending-action run). Makes an engine on create like
// FlutterActivity and tracks its fragments' lifecycle; nothing is drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends Activity implements LifecycleOwner {
    public final LifecycleRegistry mFragmentLifecycleRegistry = new LifecycleRegistry(this);
    public final FragmentController mFragments = new FragmentController();
    private boolean mCreated;
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public Lifecycle getLifecycle() {
        return mFragmentLifecycleRegistry;
    }

    /** Marks the fragments created once, before the state is saved or the activity stops. */
    public void markFragmentsCreated() {
        if (!mCreated) {
            mCreated = true;
            mFragments.a();
        }
    }

    @Override
    protected void onDestroy() {
        mFragmentLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }

    /** The fragments' host: actions queued for them run when a() is called. */
    public static final class FragmentController {
        private final List<Runnable> pending = new ArrayList<>();

        public void post(Runnable action) {
            pending.add(action);
        }

        /** Runs the pending actions (execPendingActions); true when any ran. */
        public boolean a() {
            List<Runnable> actions = new ArrayList<>(pending);
            pending.clear();
            for (Runnable action : actions) {
                action.run();
            }
            return !actions.isEmpty();
        }
    }
}
