package unnamed;

/**
 * Where a ride offer is shown. AppHelper.postRideOfferNotification branches on the ordinals:
 * 2 (HEADS_UP_CALL, priority 0), 3 (FULL_SCREEN, with a full-screen intent), 5 (OVERLAY_CARD, the
 * quiet notification under the card) and 6 (HEADS_UP_LOUD); the others post nothing there.
 */
public enum PresentationMode {
    NONE,
    IN_APP_CARD,
    HEADS_UP_CALL,
    FULL_SCREEN,
    FULL_SCREEN_DIRECT,
    OVERLAY_CARD,
    HEADS_UP_LOUD
}
