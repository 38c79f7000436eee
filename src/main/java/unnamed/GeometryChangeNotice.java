package unnamed;

/**
 * Capture failure reported with code "flutter_idle" for a given message, or with
 * code "flutter_rotation" while the Flutter window geometry is changing.
 */
public final class GeometryChangeNotice extends FailureException implements
        ApiException2 {
    @Override
    public final String getCode() {
        // Only variant 0 reports "flutter_idle". Every other variant reports "flutter_rotation".
        switch (variant) {
            case 0:
                return "flutter_idle";
            default:
                return "flutter_rotation";
        }
    }
    public final int variant;
    /**
     * Builds variant 0, with the caller's message.
     */
    public GeometryChangeNotice(String message) {
        super(message, 0);
        this.variant = 0;
    }
    /**
     * Builds variant 1, which has a fixed message.
     */
    public GeometryChangeNotice() {
        super("Flutter window geometry changing — skipping capture", 0);
        this.variant = 1;
    }
}
