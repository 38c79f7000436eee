package unnamed;

/**
 * Why an accept or decline of a ride offer failed, as AppHelper.mapErrorCode reads it from the
 * server's error code and HTTP status. AppHelper.pickStatusString picks the message by ordinal, so
 * the order of the constants matters.
 */
public enum OfferFailureKind {
    TAKEN,
    EXPIRED,
    RIDER_CANCELLED,
    ALREADY_ON_RIDE,
    BLOCKED,
    NETWORK
}
