package unnamed;

/** Reports that a throttle window started (throttled true) or ended (false). */
public final class ReportAction extends FinalResult {
    public final boolean throttled;

    public ReportAction(boolean throttled) {
        this.throttled = throttled;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ReportAction && throttled == ((ReportAction) other).throttled);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(throttled);
    }

    @Override
    public String toString() {
        return "ReportAction(throttled=" + throttled + ")";
    }
}
