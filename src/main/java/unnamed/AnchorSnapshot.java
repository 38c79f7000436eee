package unnamed;

import android.graphics.Rect;

/**
 * What one capture shows of the anchors: whether each group is enabled (null when not known),
 * whether each anchor is visible, when each was last seen (by Anchor ordinal), and the bounds.
 */
public final class AnchorSnapshot {
    public Boolean primaryEnabled;
    public Boolean secondaryEnabled;
    public boolean firstVisible;
    public boolean secondVisible;
    public boolean thirdVisible;
    public boolean fourthVisible;
    public long[] lastSeenTimes = new long[0];
    public Rect bounds = new Rect();
}
