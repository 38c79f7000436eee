/*
 * Records a process visibility value and the millisecond time it was observed, with value equality
 * and hashing over both fields.
 */
package unnamed;

/** A change of visibility together with the time it happened. */
public final class VisibilityChangedEvent implements SynchronizedRequest {
    public final ProcessVisibility visibility;
    public final long occurredAtMs;

    public VisibilityChangedEvent(ProcessVisibility visibility, long occurredAtMs) {
        this.visibility = visibility;
        this.occurredAtMs = occurredAtMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VisibilityChangedEvent)) {
            return false;
        }
        VisibilityChangedEvent other = (VisibilityChangedEvent) o;
        // Visibility is compared by identity and the time by exact value, so the same visibility
        // one millisecond apart is a different event.
        if (visibility != other.visibility) {
            return false;
        }
        return occurredAtMs == other.occurredAtMs;
    }

    @Override
    public final int hashCode() {
        // The hash is the visibility hash times 31 plus the time's Long hash, so visibility must
        // not be null.
        int hash = visibility.hashCode() * 31;
        return Long.hashCode(occurredAtMs) + hash;
    }

    @Override
    public final String toString() {
        return StringFormat.finish(new StringBuilder("VisibilityChanged(visibility=").append(visibility)
                .append(", occurredAtMs="), occurredAtMs, ')');
    }
}
