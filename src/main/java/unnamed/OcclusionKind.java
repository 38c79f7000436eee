package unnamed;

/**
 * How a screen's configured occlusion hides it: blurred, or covered with a colour.
 */
public enum OcclusionKind {
    BLUR,
    OVERLAY
}
