package unnamed;

/** The direction in which a scrollable area scrolls. */
public enum AxisOrientation {
    HORIZONTAL,
    VERTICAL
}
