package unnamed;

/**
 * Outcome of asking the cross-platform side for a scene frame: a frame (FrameSuccess), a failure
 * (FrameFailure), or no frame available (UnavailableState).
 */
public interface AvailabilityState {
}
