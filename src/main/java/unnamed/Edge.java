package unnamed;

/**
 * An edge of a view, indexing per-edge values by ordinal.
 */
public enum Edge {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
