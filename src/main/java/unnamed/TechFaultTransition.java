package unnamed;

/** A technical fault cancelled the session; cause is the error behind it, if any. */
public final class TechFaultTransition extends TransitionBase {
    public final Throwable cause;

    public TechFaultTransition(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final String toString() {
        return "TechFault(cause=" + this.cause + ")";
    }
}
