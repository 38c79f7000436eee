package unnamed;

/**
 * Runs while SuppressedViewDrawer has WebViews hidden (through ErrorCallback kind 7), with the
 * state of what it hid; the software draw of the window roots (BridgeHelper kind 1) is one.
 */
public interface SuppressionListener {
    void invoke(SuppressionState state);
}
