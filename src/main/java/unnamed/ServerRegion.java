package unnamed;

/**
 * The server region that the manifest meta-data "UXCamServerRegion" names; regionCode is the key of
 * the verify URL template to use.
 */
public enum ServerRegion {
    PRODUCTION("production"),
    STAGING("staging");

    public final String regionCode;

    ServerRegion(String regionCode) {
        this.regionCode = regionCode;
    }
}
