package unnamed;

/**
 * How a screen name was tagged: automatically from the activity or fragment, or by the app.
 */
public enum TaggingMode {
    AUTO,
    MANUAL
}
