package unnamed;

import java.util.List;
import java.util.Map;

/**
 * At least one band has a problem: the worst status, the status of each band id with a problem,
 * and the readings that passed all the same.
 */
public final class BandsBlocked extends BandCheckResult {
    public final ProtectionStatus status;
    public final Map<Integer, ProtectionStatus> problems;
    public final List<BandReading> usable;

    public BandsBlocked(ProtectionStatus status, Map<Integer, ProtectionStatus> problems, List<BandReading> usable) {
        this.status = status;
        this.problems = problems;
        this.usable = usable;
    }

    @Override
    public String toString() {
        return "BandsBlocked(status=" + this.status + ", problems=" + this.problems + ", usable=" + this.usable + ')';
    }
}
