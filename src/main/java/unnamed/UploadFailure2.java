package unnamed;

/**
 * Result of a failed attempt to schedule an upload (WorkManager refused or threw); the success
 * result is DefaultTypefaceHolder.INSTANCE.
 */
public final class UploadFailure2 extends AnalyticsUtils {
    public final Exception reason;

    public UploadFailure2(Exception reason) {
        super(0);
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "UploadFailure(" + reason + ")";
    }
}
