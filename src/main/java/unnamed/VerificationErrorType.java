package unnamed;

/**
 * Why a verification failed. SessionController maps the declaration order: INVALID_APP_KEY and
 * VERIFICATION_FAILED end recording for the app key, NETWORK_ERROR is a network failure,
 * PRECONDITION_FAILED a failed start precondition.
 */
public enum VerificationErrorType {
    INVALID_APP_KEY,
    NETWORK_ERROR,
    INVALID_RESPONSE,
    SERVER_ERROR,
    TIMEOUT,
    VERIFICATION_FAILED,
    PRECONDITION_FAILED
}
