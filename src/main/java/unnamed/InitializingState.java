/*
 * Lifecycle state value holding a session config and an initialization phase, compared on both.
 */
package unnamed;

public final class InitializingState extends LifecycleState2 {
    public final RecorderConfig session;
    public final InitPhase phase;

    public InitializingState(RecorderConfig sessionInfo, InitPhase phase) {
        this.session = sessionInfo;
        this.phase = phase;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof InitializingState)) return false;
        InitializingState initializingState = (InitializingState) obj;
        // Sessions are compared with areEqual, while the phase is compared by reference.
        if (!Preconditions.areEqual(this.session, initializingState.session)) return false;
        return this.phase == initializingState.phase;
    }

    public final int hashCode() {
        // The hash is the phase hash plus 31 times the session hash; toString shows only the
        // session's local id.
        return this.phase.hashCode() + (this.session.hashCode() * 31);
    }

    public final String toString() {
        return "Initializing(session=" + this.session.localSessionId + ", phase=" + this.phase + ")";
    }
}
