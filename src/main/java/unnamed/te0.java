package unnamed;

/** Short leftover name: a lifecycle that observers (we0) are added to (a) and removed from (b). */
public abstract class te0 {
    public abstract void a(we0 observer);

    public abstract void b(we0 observer);
}
