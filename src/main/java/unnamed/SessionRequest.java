package unnamed;

/**
 * A request to start a session; its kind gives the trigger name (see SessionStartReason).
 */
public abstract class SessionRequest extends SessionStartReason {
}
