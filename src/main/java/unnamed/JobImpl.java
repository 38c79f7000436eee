package unnamed;

/** A plain job, active from the start, that a scope is cancelled through. */
public final class JobImpl extends JobSupport implements Job {
    public JobImpl() {
        super(true);
    }
}
