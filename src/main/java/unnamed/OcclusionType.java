package unnamed;

/**
 * Kind of an occlusion entry.
 */
public enum OcclusionType {
    OVERLAY,
    BLUR,
    TEXT_FIELDS,
    AI_TEXT
}
