package unnamed;

/**
 * What presenting an offer left on screen. Anything shown becomes the current offer and gets its
 * expiry timer; when nothing could be shown, the binding is cleared, the timer cancelled and the
 * alarm stopped.
 */
public enum OfferOutcome {
    NOTIFICATION(true, true, false),
    NOTHING(false, false, true),
    CARD(true, true, false),
    HEADS_UP_FALLBACK(true, true, false);

    public final boolean becomesCurrent;
    public final boolean schedulesExpiry;
    public final boolean stopsPlayback;

    OfferOutcome(boolean becomesCurrent, boolean schedulesExpiry, boolean stopsPlayback) {
        this.becomesCurrent = becomesCurrent;
        this.schedulesExpiry = schedulesExpiry;
        this.stopsPlayback = stopsPlayback;
    }
}
