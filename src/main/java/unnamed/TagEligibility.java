package unnamed;

/**
 * Whether a screen tag request may be resolved now; when it may not, reason says why.
 */
public final class TagEligibility {
    public final boolean allowed;
    public final TagStatus reason;

    /** An allowed request. */
    public TagEligibility() {
        this.allowed = true;
        this.reason = null;
    }

    /** A refused request. */
    public TagEligibility(TagStatus reason) {
        Preconditions.checkNotNullParameter(reason, "reason");
        this.allowed = false;
        this.reason = reason;
    }
}
