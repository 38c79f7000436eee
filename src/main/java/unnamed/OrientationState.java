package unnamed;

/**
 * The screen orientation last recorded for the session, and whether it is locked (a locked
 * orientation reports no changes).
 */
public final class OrientationState {
    public int orientation;
    public boolean locked;
}
