package unnamed;

/** The two phases of InitializingState: the context phase, then the activity phase. */
public enum InitPhase {
    CONTEXT,
    ACTIVITY
}
