package unnamed;

/**
 * What an occlusion event reports: occlusion applied to a view, removed from it, or cleared for a
 * whole source.
 */
public enum OcclusionEventType {
    APPLIED,
    REMOVED,
    CLEARED
}
