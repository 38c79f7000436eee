package unnamed;

import java.util.Map;

/**
 * The upload scheduling of every priority, with the clock it is measured against.
 */
public final class UploadSchedule {
    public final DeviceClock clock;
    public final Map<com.google.android.datatransport.Priority, PriorityConfig> values;

    public UploadSchedule(DeviceClock clock, Map<com.google.android.datatransport.Priority, PriorityConfig> values) {
        this.clock = clock;
        this.values = values;
    }
}
