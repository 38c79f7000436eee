package unnamed;

/** Short leftover name: a boolean cell; c is set once a store's initialization is complete. */
public final class fz0 {
    public boolean c;
}
