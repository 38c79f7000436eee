package unnamed;

/** Receives each new window layout of the context it was attached for. */
public interface LayoutInfoCallback {
    void accept(LayoutInfo info);
}
