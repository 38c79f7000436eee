package unnamed;

/**
 * A state of the recording session lifecycle (LifecycleManager.stateFlow).
 */
public abstract sealed class LifecycleState2
        permits IdleState, VerifyingState, InitializingState, ServiceStartingEvent, RunningState, StoppingState,
        StoppedState, FailedResult {
    /** The local id of the session this state is about, or null when there is none. */
    public String getSessionId() {
        if (this instanceof VerifyingState) {
            return ((VerifyingState) this).sessionId;
        }
        if (this instanceof StoppingState) {
            return ((StoppingState) this).sessionId;
        }
        if (this instanceof InitializingState) {
            return ((InitializingState) this).session.localSessionId;
        }
        if (this instanceof ServiceStartingEvent) {
            return ((ServiceStartingEvent) this).session.localSessionId;
        }
        if (this instanceof RunningState) {
            return ((RunningState) this).session.localSessionId;
        }
        return null;
    }

    /** True while a session is recording. */
    public boolean isRunning() {
        return this instanceof RunningState;
    }

    /** True while a session is being set up or recorded. */
    public boolean isActive() {
        return this instanceof InitializingState || this instanceof ServiceStartingEvent || this instanceof RunningState;
    }
}
