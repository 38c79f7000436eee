package unnamed;

/** The tracking state that ServiceFactory case 2 (TRACKING_STATE_FACTORY) supplies. */
public final class TrackingState {
}
