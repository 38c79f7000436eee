package unnamed;

/**
 * Device conditions an upload job may require before it runs.
 */
public enum SchedulingFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
