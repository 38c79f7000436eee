/*
 * Holds keyboard overlay timing settings: the constructor keeps only the debounce delay and the
 * skip-floating flag. Equality, hashing and text output treat the animation policy as the fixed
 * ANIMATED constant, so two configs are equal exactly when their debounce delay and skip flag
 * match.
 */
package unnamed;

/**
 * Keyboard overlay settings; the animation policy is always {@link AnimationPolicy#ANIMATED}.
 */
public final class KeyboardOverlayConfig {
    public final long debounceMs;
    public final boolean skipFloating;

    /**
     * The animationPolicy argument is not stored, so any value passed gives the same object state.
     */
    public KeyboardOverlayConfig(AnimationPolicy animationPolicy, long debounceMs, boolean skipFloating) {
        this.debounceMs = debounceMs;
        this.skipFloating = skipFloating;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyboardOverlayConfig)) {
            return false;
        }
        KeyboardOverlayConfig other = (KeyboardOverlayConfig) o;
        AnimationPolicy policy = AnimationPolicy.ANIMATED;
        return debounceMs == other.debounceMs && skipFloating == other.skipFloating;
    }

    @Override
    public final int hashCode() {
        // Starts from the ANIMATED constant's hash times 31 and mixes in the debounce delay. The
        // flag's Boolean hash (1231 for true, 1237 for false) is added last.
        int hash = FileUtils.mixLong(AnimationPolicy.ANIMATED.hashCode() * 31, debounceMs);
        return Boolean.hashCode(skipFloating) + hash;
    }

    @Override
    public final String toString() {
        return StringBuilderUtils.appendAndClose(new StringBuilder("KeyboardOverlayConfig(animationPolicy=").append(AnimationPolicy.ANIMATED)
                .append(", debounceMs=").append(debounceMs).append(", skipFloating="), skipFloating, ')');
    }
}
