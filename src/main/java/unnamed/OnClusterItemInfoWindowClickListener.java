package unnamed;

/**
 * Single-method callback, so it can be implemented as a lambda.
 */
public interface OnClusterItemInfoWindowClickListener {
    /**
     * Called when a cluster items' info window is clicked.
     */
    void onClusterItemInfoWindowClick(MapItem item);
}
