/*
 * Value result that records the SessionStartReason of a session already in progress. Equality and
 * hash depend only on that reason.
 */
package unnamed;

public final class AlreadyInProgress3 extends PreconditionResult {
    public final SessionStartReason trigger;
    
    public AlreadyInProgress3(SessionStartReason trigger) {
        super();
        // A null reason is rejected here, so hashCode can call trigger.hashCode() without its own
        // null check.
        NullChecks.checkNotNullParam(trigger, "trigger");
        this.trigger = trigger;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AlreadyInProgress3)) {
            return false;
        }
        AlreadyInProgress3 that = (AlreadyInProgress3) other;
        return NullChecks.areEqual(this.trigger, that.trigger);
    }
    
    @Override
    public final int hashCode() {
        return this.trigger.hashCode();
    }
    
    @Override
    public final String toString() {
        return "AlreadyInProgress(trigger=" + this.trigger + ")";
    }
}
