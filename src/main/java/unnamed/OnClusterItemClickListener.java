package unnamed;

/**
 * Single-method callback, so it can be implemented as a lambda.
 */
public interface OnClusterItemClickListener {
    /**
     * Called when a cluster item's marker is clicked; true consumes the click.
     */
    boolean onClusterItemClick(MapItem item);
}
