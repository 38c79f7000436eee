package unnamed;

/**
 * The receiver of DispatchLambda kind 1: a rule that applies either to every screen
 * (options.matchAll) or to the screens that have a stored screenshot setting. (The capture request
 * that capture code once called ActivityRecord is CaptureOptions.)
 */
public final class ActivityRecord {
    public final Options options;

    public ActivityRecord(Options options) {
        this.options = options;
    }

    public static final class Options {
        public final boolean matchAll;

        public Options(boolean matchAll) {
            this.matchAll = matchAll;
        }
    }
}
