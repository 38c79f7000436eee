package unnamed;

/**
 * An action that LifecycleManager.handleRequest returns for the throttle or the final state:
 * report the throttle (ReportAction), throttle for a time (ThrottleAction), wait (WaitAction) or
 * nothing (NoopAction).
 */
public abstract sealed class FinalResult permits ReportAction, ThrottleAction, WaitAction, NoopAction {
}
