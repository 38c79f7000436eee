package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Run when ProcessLifecycleObserver could not register with the Application: the registration goes
 * back to IDLE so a later ensureApplication tries again, and the process counts as BACKGROUND from
 * the given wall-clock time, so nothing that needs the foreground goes ahead.
 */
public final class FailClosedUpdate implements Function0<Object> {
    public final ProcessLifecycleObserver observer;
    public final long stoppedAtMs;

    public FailClosedUpdate(ProcessLifecycleObserver observer, long stoppedAtMs) {
        this.observer = observer;
        this.stoppedAtMs = stoppedAtMs;
    }

    @Override
    public Object invoke() {
        this.observer.state.set(RegistrationState.IDLE);
        this.observer.updateVisibility(ProcessVisibility.BACKGROUND, this.stoppedAtMs);
        return UnitValue.INSTANCE;
    }
}
