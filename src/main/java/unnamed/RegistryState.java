package unnamed;

/**
 * Flags shared by the ride-offer code. rideActive is set when a booking is settled and cleared
 * when an offer is stored; while it is set, a refused accept posts no popup.
 */
public final class RegistryState {
    public volatile boolean rideActive;
}
