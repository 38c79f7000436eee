package unnamed;

import android.animation.Animator;

import java.util.ArrayList;

/**
 * A transition: the animators it runs and the listeners told of its lifecycle.
 */
public class Transition {
    public ArrayList listeners;
    public final ArrayList runningAnimators = new ArrayList();

    public Transition addListener(TaskListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        listeners.add(listener);
        return this;
    }

    public Transition removeListener(TaskListener listener) {
        if (listeners == null) {
            return this;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
        return this;
    }

    /** Cancels the running animators, then tells each listener the transition was cancelled. */
    public void cancel() {
        // A copy, since a cancelled animator's listeners may change the list.
        Object[] animators = runningAnimators.toArray();
        for (int i = animators.length - 1; i >= 0; i--) {
            ((Animator) animators[i]).cancel();
        }
        if (listeners != null && listeners.size() > 0) {
            // A copy, since a listener may remove itself while being told.
            ArrayList copy = new ArrayList(listeners);
            for (int i = 0; i < copy.size(); i++) {
                ((TaskListener) copy.get(i)).onTransitionCancel(this);
            }
        }
    }
}
