package unnamed;

/**
 * What the overlay card shows of an offer, taken from its extras.
 */
public final class OfferDetails {
    public final String pickup;
    public final String dropoff;
    public final String fareText;
    public final Double rideKm;
    public final Double pickupLat;
    public final Double pickupLng;
    public final PlanGate planGate;

    public OfferDetails(String pickup, String dropoff, String fareText, Double rideKm, Double pickupLat,
                        Double pickupLng, PlanGate planGate) {
        this.pickup = pickup;
        this.dropoff = dropoff;
        this.fareText = fareText;
        this.rideKm = rideKm;
        this.pickupLat = pickupLat;
        this.pickupLng = pickupLng;
        this.planGate = planGate;
    }
}
