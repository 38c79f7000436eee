package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The session questions the screen tagging coordinator asks, answered from the lifecycle's
 * current state: SESSION_ACTIVE (a session is recording), SESSION_STARTED (a session has been
 * started, recording or not yet) and SESSION_ID (the local id of that session, or null).
 */
public enum ConfigInitializer implements Function0<Object> {
    SESSION_ACTIVE,
    SESSION_STARTED,
    SESSION_ID;

    @Override
    public Object invoke() {
        LifecycleManager lifecycle = LifecycleManager.instance;
        switch (this) {
            case SESSION_ACTIVE:
                return lifecycle != null && lifecycle.getStateFlow().getValue() instanceof RunningState;
            case SESSION_STARTED:
                return lifecycle != null && lifecycle.getCurrentSession() != null;
            default:
                RecorderConfig session = lifecycle != null ? lifecycle.getCurrentSession() : null;
                return session != null ? session.localSessionId : null;
        }
    }
}
