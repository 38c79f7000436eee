package unnamed;

/**
 * Short leftover name: the orientation helper that ViewUtils2.create makes for a host, for both
 * orientations.
 */
public final class vq0 extends ViewUtils2 {
    public vq0(LayoutManager host) {
        super(host);
    }
}
