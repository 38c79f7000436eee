package unnamed;

/**
 * Takes the occlusion snapshot of a capture (what the view hierarchy holds before it is drawn), on
 * the main thread. CaptureOptions.occlusionProvider holds the one a capture uses.
 */
public interface OcclusionProvider {
    /** The snapshot for options, or COROUTINE_SUSPENDED until it is ready, when continuation gets it. */
    Object capture(CaptureOptions options, Continuation4 continuation);

    /** The snapshot for options as the hierarchy is now; null when none can be taken. */
    OcclusionSnapshot captureCurrent(CaptureOptions options);
}
