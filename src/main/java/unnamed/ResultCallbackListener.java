package unnamed;

/**
 * Set on the cross-platform screenshot delegate to take the result of a screenshot taken by the
 * host framework. No member of it is called yet.
 */
public interface ResultCallbackListener {
}
