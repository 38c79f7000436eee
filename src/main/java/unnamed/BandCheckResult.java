package unnamed;

/** What SdkHelpers.checkBands found: BandsBlocked, BandsAvailable or NoBandsResult. */
public abstract class BandCheckResult {
}
