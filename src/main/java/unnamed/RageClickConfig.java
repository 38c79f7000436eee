package unnamed;

/**
 * The rage-click settings SessionTracker.createRageClickDetector builds a detector from: time in
 * milliseconds, the tap count and the distance.
 */
public final class RageClickConfig {
    /** Used until a config says otherwise: 3 taps within 1000 ms, 100 px apart at most. */
    public static final RageClickConfig DEFAULT = new RageClickConfig(1000, 3, 100.0F);

    public final int time;
    public final int minTapCount;
    public final float distance;

    public RageClickConfig(int time, int minTapCount, float distance) {
        this.time = time;
        this.minTapCount = minTapCount;
        this.distance = distance;
    }
}
