// Stand-in for Remote Config interop's com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber.
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
