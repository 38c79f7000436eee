/*
 * Immutable value describing an unavailable state by its reason string; equality, the hash and the
 * Unavailable(reason=...) text all depend on the reason alone.
 */
package unnamed;

public final class UnavailableState implements AvailabilityState {
    public final String reason;

    public UnavailableState(String str) {
        this.reason = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnavailableState)) {
            return false;
        }
        if (!Preconditions.areEqual(this.reason, ((UnavailableState) obj).reason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Expects a non-null reason.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.appendAndClose(new StringBuilder("Unavailable(reason="), this.reason, ')');
    }
}
