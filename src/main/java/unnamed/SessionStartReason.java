/*
 * Maps a ManualStart, SharedInstance or ManualStartRequest instance to a fixed reason name, and
 * throws UnhandledStateError for any other instance.
 */
package unnamed;

public abstract class SessionStartReason {
    public /* @NonNull */ final String reasonName() {
        if (this instanceof ManualStart) return "Manual";
        if (this instanceof SharedInstance) return "ForegroundResume";
        if (this instanceof ManualStartRequest) return "NewSession";
        throw new UnhandledStateError(0);
    }
}
