package unnamed;

/**
 * How a screen name was tagged: automatically from an activity or from a fragment, or by the app.
 */
public enum ScreenType {
    AUTO,
    MANUAL,
    AUTO_FRAGMENT
}
