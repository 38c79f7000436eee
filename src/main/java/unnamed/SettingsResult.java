package unnamed;

/** A verification that gave settings to record with. */
public abstract sealed class SettingsResult extends VerificationResult permits SettingsSuccessResult {
}
