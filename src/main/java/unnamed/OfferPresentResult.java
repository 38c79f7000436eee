package unnamed;

/**
 * What RideOfferPresenter.tryPresentOffer did with an incoming offer.
 */
public enum OfferPresentResult {
    PRESENTED,
    ALREADY_SHOWN,
    ALREADY_RESOLVED,
    NOT_PRESENTED
}
