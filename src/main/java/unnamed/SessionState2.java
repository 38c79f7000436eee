package unnamed;

/**
 * Stage of a session as sent to verification: NEW for a fresh recording, REVERIFY for one that
 * is checked again.
 */
public enum SessionState2 {
    NEW,
    REVERIFY
}
