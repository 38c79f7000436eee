package unnamed;

/**
 * Whether the crypto code is restricted to FIPS-approved algorithms. Only a build made for FIPS
 * sets this; this build is not one, so the full set of algorithms is in use.
 */
public final class FipsCheck {
    public static final boolean FIPS_ONLY_BUILD = false;

    private FipsCheck() {
    }

    public static boolean useOnlyFips() {
        return FIPS_ONLY_BUILD;
    }
}
