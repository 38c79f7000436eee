package unnamed;

/** No band had a problem and none had a reading that passed. */
public final class NoBandsResult extends BandCheckResult {
    public static final NoBandsResult INSTANCE = new NoBandsResult();

    private NoBandsResult() {
    }

    @Override
    public String toString() {
        return "NoBandsResult";
    }
}
