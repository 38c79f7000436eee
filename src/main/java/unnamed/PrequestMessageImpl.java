package unnamed;

/**
 * Privacy context of a log request; prequest is encoded as its "prequest" field.
 */
public final class PrequestMessageImpl {
    public final Object prequest;

    public PrequestMessageImpl(Object prequest) {
        this.prequest = prequest;
    }
}
