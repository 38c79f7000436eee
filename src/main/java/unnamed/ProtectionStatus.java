package unnamed;

/**
 * One enum for two sets of statuses. The first eleven are device quality statuses (RideOfferUtil
 * maps them to fixed codes). The rest say why a capture's occlusion is not confirmed (SdkHelpers
 * band checks; StatusRanking orders them).
 */
public enum ProtectionStatus {
    UNKNOWN,
    SPOOFED_LOCATION,
    BAD_CLOCK,
    EXCELLENT,
    GOOD,
    FAIR,
    POOR,
    NO_APP_PERMISSIONS,
    BAD_HARDWARE,
    BAD_SYSTEM,
    BAD_APP,
    NO_BANDS,
    GEOMETRY_UNCERTAIN,
    FIRST_ANSWER_PENDING,
    PIXEL_HANDOVER,
    MARKER_MISS,
    NO_BAND_FOR_ID,
    NO_LATCH,
    CONFLICT,
    STALE_ID,
    AGENT_ABSENT
}
