package unnamed;

/**
 * Why a cancel through CancelGateway was skipped.
 */
public enum StopReason {
    NO_ACTIVE_SESSION,
    ALREADY_CANCELLED
}
