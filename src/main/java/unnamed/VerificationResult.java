package unnamed;

/**
 * The outcome of a server verification of the app key (SessionIdentity.verify): refused by the
 * server's recording policy (PolicyRefused), verified settings (SettingsResult) or a failure
 * (VerificationFailure).
 */
public abstract sealed class VerificationResult permits PolicyRefused, SettingsResult, VerificationFailure {
}
