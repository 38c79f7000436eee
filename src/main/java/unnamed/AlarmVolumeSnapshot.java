package unnamed;

/**
 * The alarm-stream volume saved before the ride alarm raised it, and the level it was raised to.
 */
public final class AlarmVolumeSnapshot {
    public final int savedVolume;
    public final int boostedTo;

    public AlarmVolumeSnapshot(int savedVolume, int boostedTo) {
        this.savedVolume = savedVolume;
        this.boostedTo = boostedTo;
    }
}
