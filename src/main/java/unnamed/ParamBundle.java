package unnamed;

import java.util.List;

/**
 * One occlusion event of a session, as the session sink keeps it: when (session time, ms), what
 * happened, from which source, to which kind and target, on which screen, and its values.
 */
public final class ParamBundle {
    public final long timeMs;
    public final OcclusionEventType type;
    public final String source;
    public final String kind;
    public final String target;
    public final String screenName;
    public final List values;

    public ParamBundle(long timeMs, OcclusionEventType type, String source, String kind, String target, String screenName, List values) {
        this.timeMs = timeMs;
        this.type = type;
        this.source = source;
        this.kind = kind;
        this.target = target;
        this.screenName = screenName;
        this.values = values;
    }
}
