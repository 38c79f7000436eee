/*
 * Describes marker settings whose values are all built-in constants reported by toString;
 * instances carry no state.
 */
package unnamed;

public final class MarkerConfig {
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MarkerConfig)) return false;
        // Any two MarkerConfig instances compare equal, since there is no state in which they
        // could differ.
        return true;
    }

    @Override
    public final int hashCode() {
        // Only constants feed the hash, so every instance yields the same value, which keeps
        // hashCode consistent with equals.
        int result = Integer.hashCode(40) * 31;
        result = HashCombiner.combine(12, result);
        result = HashCombiner.combine(4, result);
        result = HashCombiner.combine(2, result);
        result = HashCombiner.combine(12, result);
        int finalHash = Integer.hashCode(4) + result;
        return finalHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MarkerConfig(");
        sb.append("markerAlpha=").append(40).append(", ");
        sb.append("markerThreshold=").append(12).append(", ");
        sb.append("markerHeight=").append(4).append(", ");
        sb.append("markerWidth=").append(2).append(", ");
        sb.append("markerInsetPx=").append(12).append(", ");
        sb.append("markerOuterInsetPx=").append(4);
        sb.append(')');
        String result = sb.toString();
        return result;
    }
}
