package unnamed;

/**
 * Where a captured frame is in its life: new, captured, waiting for its occlusion, ready to be
 * encoded, or retired (no longer used).
 */
public enum FrameState {
    NEW,
    CAPTURED,
    READY_FOR_OCCLUSION,
    READY_FOR_ENCODING,
    RETIRED
}
