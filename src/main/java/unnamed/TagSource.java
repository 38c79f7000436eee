package unnamed;

/**
 * What asked for a screen tag: window focus, an activity lifecycle callback, a resumed fragment or
 * the session start handler.
 */
public enum TagSource {
    WINDOW_FOCUS,
    LIFECYCLE,
    FRAGMENT_RESUMED,
    SERVICE_HANDLER
}
