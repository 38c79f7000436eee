package unnamed;

/**
 * The server's recording policy refuses the session; result is the verification it refused, or
 * null when there is none to report (for example a cache fallback).
 */
public final class PolicyRefused extends VerificationResult {
    public final RecordingRefusal refusal;
    public final SettingsSuccessResult result;

    public PolicyRefused(RecordingRefusal refusal, SettingsSuccessResult result) {
        this.refusal = refusal;
        this.result = result;
    }

    @Override
    public String toString() {
        return "PolicyRefused(refusal=" + refusal + ", result=" + result + ")";
    }
}
