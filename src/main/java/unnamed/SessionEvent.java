package unnamed;

/**
 * Common supertype of the session outcomes and requests (AlreadyStarting, AlreadyRunning,
 * SettingsUpdateRequested); it carries no state of its own.
 */
public abstract class SessionEvent {
}
