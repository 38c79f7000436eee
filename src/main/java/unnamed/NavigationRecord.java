package unnamed;

import java.util.List;

/**
 * A screen event placed in the navigation history (BridgeHelper.findNearestEvent): its sequence
 * and name, the name of the screen just before it when that differs (else null), its occlusion
 * info and its tags.
 */
public final class NavigationRecord {
    public final long sequence;
    public final String name;
    public final String previousName;
    public final OcclusionInfo meta;
    public final List tags;

    public NavigationRecord(long sequence, String name, String previousName, OcclusionInfo meta, List tags) {
        this.sequence = sequence;
        this.name = name;
        this.previousName = previousName;
        this.meta = meta;
        this.tags = tags;
    }
}
