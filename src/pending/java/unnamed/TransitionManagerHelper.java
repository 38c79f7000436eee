/*
 * Holds shared transition state: a default transition set built once, a per-thread map from scene
 * roots to running transitions held through a weak reference, and a pending list. endTransitions
 * pauses every transition recorded as running on a root and then lets the given transition capture
 * values. It throws when the root carries a current-scene tag.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.brarerio.go.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class TransitionManagerHelper {
    public static final EmptyExtension sceneTransitionManager;
    public static final ThreadLocal runningTransitions;
    public static final ArrayList pendingTransitions;

    static {
        EmptyExtension transition = new EmptyExtension();
        // The set is built with playTogether false and three children added in order: a fade with
        // argument 2, a bounds change, and a fade with argument 1.
        transition.playTogether = false;
        transition.addTransition(new FadeTransition(2));
        transition.addTransition(new BoundsChangeTransition());
        transition.addTransition(new FadeTransition(1));
        sceneTransitionManager = transition;

        runningTransitions = new ThreadLocal<>();
        pendingTransitions = new ArrayList<>();
    }

    public static ArrayMap getSceneTransitionManager() {
        ThreadLocal runningTransitions = TransitionManagerHelper.runningTransitions;

        // The map is held weakly and may have been collected. A missing reference and a cleared
        // referent both lead to a new empty map.
        Reference reference = (WeakReference) runningTransitions.get();
        if (reference != null) {
            ArrayMap transitions = (ArrayMap) reference.get();
            if (transitions != null) {
                return transitions;
            }
        }

        ArrayMap transitions = new ArrayMap(0);
        reference = new WeakReference<>(transitions);
        // Each thread keeps its own map, so transitions recorded on one thread are not seen from
        // another.
        runningTransitions.set(reference);

        return transitions;
    }

    public static void endTransitions(ViewGroup sceneRoot, Transition transition) {
        // A missing or empty list for this root skips the pause loop.
        ArrayList transitions = (ArrayList) TransitionManagerHelper.getSceneTransitionManager().get(sceneRoot);
        if (transitions != null && transitions.size() > 0) {
            int size = transitions.size();
            int index = 0;
            while (index < size) {
                Object running = transitions.get(index);
                index++;
                ((Transition) running).pause(sceneRoot);
            }
        }
        if (transition != null) {
            // Values are captured only after the running transitions are paused; a null transition
            // skips this step.
            transition.captureValues(sceneRoot, true);
        }
        // Any current-scene tag on the root ends the call with a ClassCastException.
        if (sceneRoot.getTag(R.id.transition_current_scene) != null) {
            throw new ClassCastException();
        }
    }
}
