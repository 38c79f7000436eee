package unnamed;

/**
 * Combines KFunction and Callback2 without adding members.
 */
public interface ObservableCallbacks extends kotlin.reflect.KFunction, Callback2 {}
