package unnamed;

/**
 * Single-method callback, so it can be implemented as a lambda.
 */
public interface OnClusterClickListener {
    /**
     * Called when a cluster's marker is clicked; true consumes the click.
     */
    boolean onClusterClick(Clusterable cluster);
}
