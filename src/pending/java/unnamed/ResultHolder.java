package unnamed;

/**
 * What a screen tagger's helper holds for the current recording: the tracker of its screen
 * transitions, which the tagger begins, completes and rolls back.
 */
public final class ResultHolder {
    public final ScreenTransitionTracker transitionTracker;

    public ResultHolder(ScreenTransitionTracker transitionTracker) {
        this.transitionTracker = transitionTracker;
    }
}
