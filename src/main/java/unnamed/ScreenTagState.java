package unnamed;

/**
 * The timeline handler's state: the name of the screen tag it last committed.
 */
public final class ScreenTagState {
    public volatile String screenTagName;
}
