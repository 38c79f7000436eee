package unnamed;

/**
 * Flags shared by the ride-offer code. active is cleared when an offer is stored; cancelled is
 * set when a booking is settled; rideActive tells the accept-outcome handling that a ride is under
 * way.
 */
public final class RegistryState {
    public volatile boolean active;
    public volatile boolean cancelled;
    public volatile boolean rideActive;
}
