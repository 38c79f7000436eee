package unnamed;

/**
 * Why a session is cancelled; code is the number kept with the session and sent with its cancel
 * (0 means unset).
 */
public enum CancelReason {
    API_CALL(1),
    ALREADY_IN_BACKGROUND(2),
    TECH_FAULT(3),
    DATA_FILTER(6);

    public final int code;

    CancelReason(int code) {
        this.code = code;
    }
}
