/*
 * Value holder pairing a start time in seconds with a list of exclusions; equality, hashing and
 * toString are derived from both fields.
 */
package unnamed;

import java.util.List;

public final class OpenOcclusion {
    public final float startSeconds;

    public final List exclusions;

    public OpenOcclusion(
            float startSeconds,
            List exclusions) {
        this.startSeconds = startSeconds;
        this.exclusions = exclusions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OpenOcclusion)) return false;
        final OpenOcclusion occlusion = (OpenOcclusion) other;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which matches
        // Float.hashCode.
        if (Float.compare(this.startSeconds, occlusion.startSeconds) != 0) return false;
        if (!Preconditions.areEqual(this.exclusions, occlusion.exclusions)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(this.startSeconds);
        // exclusions is dereferenced directly, so a null list throws NullPointerException here.
        return result * 31 + this.exclusions.hashCode();
    }

    @Override
    public String toString() {
        return "OpenOcclusion(startSeconds=" + this.startSeconds + ", exclusions=" + this.exclusions + ')';
    }
}
