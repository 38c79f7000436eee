package unnamed;

/** The state of a job that is completing: it waits for its children and keeps the first cause it failed with. */
public final class Finishing2 {
    public volatile Throwable rootCause;

    public Finishing2(Throwable rootCause) {
        this.rootCause = rootCause;
    }

    public final Throwable getRootCause() {
        return this.rootCause;
    }
}
