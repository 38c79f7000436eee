package unnamed;

/** Short leftover name: an owner of a lifecycle (te0). */
public interface ye0 {
    te0 getLifecycle();
}
