package unnamed;

/**
 * The answer Dart gave to an accept or decline request: whether it succeeded, the HTTP status and
 * the server's reason code, either of which may be missing.
 */
public final class OfferActionOutcome {
    public final boolean isSuccess;
    public final Integer httpStatus;
    public final String reasonCode;

    public OfferActionOutcome(boolean isSuccess, Integer httpStatus, String reasonCode) {
        this.isSuccess = isSuccess;
        this.httpStatus = httpStatus;
        this.reasonCode = reasonCode;
    }
}
