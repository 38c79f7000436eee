package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What the screen tagging coordinator remembers of the current session, keyed by activity identity
 * hash. Guarded by the coordinator's mainLock.
 */
public final class TagCache {
    /**
     * A name fixed for an activity: resolveScreenName ranks it before the requested name and the
     * duplicate check refuses it, until the activity stops. Recorded screens are not kept here, so
     * one activity shows one screen after another; a repeat is refused as the last recorded one.
     */
    public final Map<Integer, String> activityNames = new HashMap<>();
    /** The last fragment screen name recorded for each activity. */
    public final Map<Integer, String> fragmentNames = new HashMap<>();
    /** Activities that have a fragment screen recorded. */
    public final Set<Integer> fragmentIds = new HashSet<>();
    /** Manual or fragment names of tags that were skipped, for a tag once the activity gets focus. */
    public final Map<Integer, String> namesByActivity = new HashMap<>();
    /** The screen names recorded in this session, in order. */
    public final Set<String> recentNames = new LinkedHashSet<>();
    /** The decision of the last recorded screen; replaced on every record. */
    public ScreenTagDecision lastDecision;
    /** Whether the one fragment follow-up of the session is still to be looked for. */
    public boolean fragmentCheckPending;

    /** Records a screen the dispatcher accepted. */
    public final void record(AcceptedScreenTag tag) {
        Integer activityId = tag.activityId;
        if (tag.isFragment) {
            this.fragmentNames.put(activityId, tag.name);
            this.fragmentIds.add(activityId);
        }
        this.recentNames.add(tag.name);
        this.lastDecision = new ScreenTagDecision(tag.activityId, tag.epoch, 0L, tag.name, tag.tagger, tag.isManual, tag.isFragment);
    }
}
