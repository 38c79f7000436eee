package unnamed;

/**
 * What became of a start handed to the session manager: CONSUMED once the gateway took it (its
 * outcome is reported through the state machine and listeners), DEFERRED_UNTIL_SIGNAL when no
 * start could be attempted yet.
 */
public enum DispatchResult {
    CONSUMED,
    DEFERRED_UNTIL_SIGNAL
}
