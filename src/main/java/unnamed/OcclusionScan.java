package unnamed;

/**
 * An occlusion scan of one root view. The result is set once, when the scan completes.
 */
public final class OcclusionScan {
    public volatile OcclusionResult result;

    public boolean isComplete() {
        return this.result != null;
    }
}
