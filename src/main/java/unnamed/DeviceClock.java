package unnamed;

/**
 * Wall-clock time source of the upload schedule.
 */
public final class DeviceClock {
    public long getTime() {
        return System.currentTimeMillis();
    }
}
