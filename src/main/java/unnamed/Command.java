package unnamed;

/**
 * What LifecycleManager.stopSession did with a stop request: a stop in progress for a running
 * session, a cancel of a session still starting (SessionCancellation), already stopping
 * (AlreadyStoppingAction) or nothing to stop.
 */
public abstract class Command {
}
