// Stand-in for Remote Config's com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler.
// b and c are R8's names for its two notify lambdas (on subscribe, with the active state; on
// activation, with the new state): each hands the state to the subscriber.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateSubscriptionsHandler {
    private RolloutsStateSubscriptionsHandler() {
    }

    public static void b(RolloutsStateSubscriber subscriber, RolloutsState state) {
        subscriber.onRolloutsStateChanged(state);
    }

    public static void c(RolloutsStateSubscriber subscriber, RolloutsState state) {
        subscriber.onRolloutsStateChanged(state);
    }
}
