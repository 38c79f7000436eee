package unnamed;

/**
 * Gesture settings shared by the sensitive-view registry and its gesture listener: the callback
 * that is handed the activity on a gesture (the registry's orientation check).
 */
public final class GestureConfig {
    public Callback2 callback;
}
