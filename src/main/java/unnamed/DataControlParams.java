package unnamed;

import java.util.List;

/**
 * What a session is judged on by the recording filters: its duration, number of interactions,
 * whether it crashed, and the screens and events it went through.
 */
public final class DataControlParams {
    public final long duration;
    public final int interactionCount;
    public final boolean isCrashed;
    public final List<String> screens;
    public final List<String> events;

    public DataControlParams(long duration, int interactionCount, boolean isCrashed, List<String> screens, List<String> events) {
        this.duration = duration;
        this.interactionCount = interactionCount;
        this.isCrashed = isCrashed;
        this.screens = screens;
        this.events = events;
    }
}
