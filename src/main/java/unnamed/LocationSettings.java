package unnamed;

/**
 * What a location request asks for: quality, update interval, fastest interval (-1 for unset,
 * meaning the update interval) and the smallest distance between updates in meters.
 */
public final class LocationSettings {
    public final int quality;
    public final long interval;
    public final long minInterval;
    public final float minDistance;

    public LocationSettings(int quality, long interval, long minInterval, float minDistance) {
        this.quality = quality;
        this.interval = interval;
        this.minInterval = minInterval;
        this.minDistance = minDistance;
    }
}
