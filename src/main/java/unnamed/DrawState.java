package unnamed;

/**
 * The drawing state handed to each MatrixRenderer op; a composite op passes it on to its
 * children unchanged.
 */
public final class DrawState {
}
