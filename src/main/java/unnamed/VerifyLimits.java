package unnamed;

/**
 * The session limits of a verify answer: limit (from verifyLimits.maxPendingSessions) and
 * fallbackLimit (from verifyLimits.maxOfflineVideos, else settings.maxOfflineVideos); null when
 * unset. The offline-session cap takes limit, then fallbackLimit.
 */
public final class VerifyLimits {
    public final Integer limit;
    public final Integer fallbackLimit;

    public VerifyLimits(Integer limit, Integer fallbackLimit) {
        this.limit = limit;
        this.fallbackLimit = fallbackLimit;
    }

    /** Limits with only the fallback known. */
    public VerifyLimits(Integer fallbackLimit) {
        this(null, fallbackLimit);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VerifyLimits)) {
            return false;
        }
        VerifyLimits that = (VerifyLimits) other;
        return Preconditions.areEqual(this.limit, that.limit) && Preconditions.areEqual(this.fallbackLimit, that.fallbackLimit);
    }

    @Override
    public int hashCode() {
        int result = this.limit == null ? 0 : this.limit.hashCode();
        return result * 31 + (this.fallbackLimit == null ? 0 : this.fallbackLimit.hashCode());
    }

    @Override
    public String toString() {
        return "VerifyLimits(limit=" + this.limit + ", fallbackLimit=" + this.fallbackLimit + ")";
    }
}
