package unnamed;

/**
 * Where a cancel request for one session stands in CancelGateway. CANCELLED and FAILED are
 * terminal.
 */
public enum CancelState {
    IDLE,
    CANCELLING,
    CANCELLED,
    FAILED
}
