package unnamed;

/**
 * Combines CallbackSource and Callback2 without adding members.
 */
public interface ObservableCallbacks extends CallbackSource, Callback2 {}
