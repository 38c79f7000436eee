package unnamed;

/**
 * The thresholds a run of taps must meet to count as a rage click: at least minTapCount taps
 * within time seconds, each no farther than distance from the first.
 */
public final class RageClickDetector {
    /** Longest span of the run, in seconds. */
    public final float time;
    public final int minTapCount;
    public final float distance;

    public RageClickDetector(float time, int minTapCount, float distance) {
        this.time = time;
        this.minTapCount = minTapCount;
        this.distance = distance;
    }
}
