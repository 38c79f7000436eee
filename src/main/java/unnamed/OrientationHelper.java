package unnamed;

/**
 * The orientation helper (as RecyclerView's OrientationHelper) that ViewUtils2.create makes for a
 * host, for both orientations.
 */
public final class OrientationHelper extends ViewUtils2 {
    public OrientationHelper(LayoutManager host) {
        super(host);
    }
}
