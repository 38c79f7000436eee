package unnamed;

/**
 * What a screen tagger's helper holds for the current recording: the tracker of its screen
 * transitions, which the tagger begins, completes and rolls back.
 */
public final class ResultHolder {
    public final ScreenTransitionTracker transitionTracker;
    /** The bitmap loader of the recording's pipeline, which a new session resets; null until set. */
    public volatile BitmapLoader bitmapLoader;
    /** The gesture ids waiting for their screen, which a rejected screen gives up; null until set. */
    public volatile GestureBuffer gestureBuffer;

    public ResultHolder(ScreenTransitionTracker transitionTracker) {
        this.transitionTracker = transitionTracker;
    }
}
