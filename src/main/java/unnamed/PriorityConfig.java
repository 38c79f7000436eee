package unnamed;

import java.util.Set;

/**
 * Scheduling of the uploads of one priority: the base delay between attempts, the longest delay
 * allowed, and the device conditions required.
 */
public final class PriorityConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<SchedulingFlag> flags;

    public PriorityConfig(long delta, long maxAllowedDelay, Set<SchedulingFlag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
