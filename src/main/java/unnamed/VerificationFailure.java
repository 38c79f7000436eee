package unnamed;

/**
 * A verification that failed: its type, the message (the server's, when it answered), the cause,
 * the server's result code (null when there is none) and whether it came from the network.
 */
public final class VerificationFailure extends VerificationResult {
    public final VerificationErrorType errorType;
    public final String errorMessage;
    public final Throwable cause;
    public final Integer resultCode;
    public final boolean fromNetwork;

    public VerificationFailure(VerificationErrorType errorType, String errorMessage, Throwable cause, Integer resultCode,
            boolean fromNetwork) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.cause = cause;
        this.resultCode = resultCode;
        this.fromNetwork = fromNetwork;
    }

    /** A failure found before any server call. */
    public VerificationFailure(VerificationErrorType errorType, String errorMessage) {
        this(errorType, errorMessage, null, null, false);
    }

    @Override
    public String toString() {
        return "VerificationFailure(errorType=" + errorType + ", errorMessage=" + errorMessage + ", cause=" + cause
                + ", resultCode=" + resultCode + ", fromNetwork=" + fromNetwork + ")";
    }
}
