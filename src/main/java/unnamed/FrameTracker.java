/*
 * Tracks frame keys in insertion order, keeping the recent ones in a map and moving the oldest
 * into a bounded evicted set when room is needed.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FrameTracker {
    public final LinkedHashMap recentFrames = new LinkedHashMap<>();
    public final LinkedHashSet evictedFrames = new LinkedHashSet<>();
    public long lastSequence;

    /** Records a frame; returns false if it was already evicted. At most 32 frames are kept in each collection. */
    public final boolean addFrame(String frame) {
        Preconditions.checkParameterNotNull(frame, "frame");
        if (evictedFrames.contains(frame)) {
            return false;
        }
        // Eviction happens only when a new key would go past 32. The oldest inserted key leaves
        // the map, and removing it and adding it again places it at the newest end of the evicted
        // set. The 33rd distinct frame pushes out the first one, which then returns false if it is
        // added again.
        if (!recentFrames.containsKey(frame) && recentFrames.size() >= 32) {
            Set keys = recentFrames.keySet();
            Preconditions.checkValueNotNull(keys, "<get-keys>(...)");
            String firstKey = (String) CollectionUtils.firstOrNull(keys);
            if (firstKey != null) {
                recentFrames.remove(firstKey);
                evictedFrames.remove(firstKey);
                evictedFrames.add(firstKey);
                while (evictedFrames.size() > 32) {
                    evictedFrames.remove(CollectionUtils.first(evictedFrames));
                }
            }
        }
        // A frame that is already present keeps its stored value and its position.
        if (!recentFrames.containsKey(frame)) {
            recentFrames.put(frame, 0L);
        }
        return true;
    }

}
