// Stand-in for Remote Config interop's com.google.firebase.remoteconfig.interop.rollouts.RolloutsState:
// the rollout assignments active in the app.
package com.google.firebase.remoteconfig.interop.rollouts;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class RolloutsState {
    private final Set<String> rolloutAssignments;

    public RolloutsState(Set<String> rolloutAssignments) {
        this.rolloutAssignments = Collections.unmodifiableSet(new HashSet<>(rolloutAssignments));
    }

    public Set<String> getRolloutAssignments() {
        return rolloutAssignments;
    }
}
