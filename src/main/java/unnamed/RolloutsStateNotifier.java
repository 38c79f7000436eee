/*
 * Runnable that delivers a rollouts state to one subscriber by calling a static method of
 * RolloutsStateSubscriptionsHandler chosen by mode: b for mode 0, c for any other value. The
 * subscriber and state are captured at construction, so the call can run later on whichever thread
 * executes this runnable.
 */
package unnamed;

import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateNotifier implements Runnable {

    public final int mode;
    public final RolloutsState state;
    public final RolloutsStateSubscriber subscriber;


    public RolloutsStateNotifier(RolloutsStateSubscriber subscriber, RolloutsState state, int mode) {
        this.mode = mode;
        this.subscriber = subscriber;
        this.state = state;
    }


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RolloutsStateSubscriptionsHandler.b(this.subscriber, this.state);
                return;
            default:
                RolloutsStateSubscriptionsHandler.c(this.subscriber, this.state);
        }
    }
}
