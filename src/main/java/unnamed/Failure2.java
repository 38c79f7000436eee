package unnamed;

/** The result of an enqueue that the queue refused (it was closed); cause says why. */
public final class Failure2 {
    public final Throwable cause;

    public Failure2(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Failed(" + cause + ")";
    }
}
