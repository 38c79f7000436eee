package unnamed;

/**
 * Outcome of a check: whether it passed, the value it produced, and the reason it was rejected.
 */
public final class CheckResult {
    public final boolean passed;
    public final Object value;
    public final String reason;
    public final Object detail;

    public CheckResult(boolean passed, Object value, String reason, Object detail) {
        this.passed = passed;
        this.value = value;
        this.reason = reason;
        this.detail = detail;
    }
}
