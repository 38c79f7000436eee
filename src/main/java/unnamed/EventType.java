package unnamed;

/**
 * Kind of a recorded device event.
 */
public enum EventType {
    ORIENTATION
}
