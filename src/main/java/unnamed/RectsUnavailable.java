package unnamed;

/** The cross-platform side had no occlusion rects to give, and why. */
public final class RectsUnavailable {
    public final String reason;

    public RectsUnavailable(String reason) {
        this.reason = reason;
    }
}
