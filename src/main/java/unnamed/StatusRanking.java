package unnamed;

/**
 * Orders the band statuses of ProtectionStatus for SdkHelpers.maxState: a lower rank weighs more,
 * so it is kept over a higher one. The band statuses rank in their declared order, from NO_BANDS
 * to AGENT_ABSENT; the device quality statuses, which no band check gives, rank after them.
 */
public final class StatusRanking {
    private StatusRanking() {
    }

    public static int rank(ProtectionStatus status) {
        int first = ProtectionStatus.NO_BANDS.ordinal();
        int ordinal = status.ordinal();
        return ordinal >= first ? ordinal - first : ProtectionStatus.values().length + ordinal;
    }
}
