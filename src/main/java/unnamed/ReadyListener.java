package unnamed;

/**
 * Set on the cross-platform screenshot delegate to hear when the host app is ready for a
 * screenshot. No member of it is called yet.
 */
public interface ReadyListener {
}
