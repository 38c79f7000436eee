package unnamed;

/**
 * How a sensitive view was found: registered by the app, or detected automatically.
 */
public enum DetectionSource {
    MANUAL,
    AUTO
}
