package unnamed;

/**
 * How well one captured frame was protected (CaptureHelper.updateCaptureState): the level
 * ("PRECISE" when the occlusion was exact, anything else when it fell back), which source decided
 * it, why, and a free-form detail.
 */
public final class ProtectionReport {
    public final String level;
    public final String source;
    public final String reason;
    public final String detail;

    public ProtectionReport(String level, String source, String reason, String detail) {
        this.level = level;
        this.source = source;
        this.reason = reason;
        this.detail = detail;
    }
}
