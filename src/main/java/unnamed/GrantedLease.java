/*
 * A result that holds one lease, with equality, hash code and text all derived from that lease
 * alone.
 */
package unnamed;

public final class GrantedLease extends ServiceStartResult {
    public final StartLease lease;

    public GrantedLease(StartLease lease) {
        this.lease = lease;
    }

    public final StartLease getLease() {
        return this.lease;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof GrantedLease) {
            GrantedLease that = (GrantedLease)other;
            // Two results are equal when their leases are equal, even if they are different
            // objects.
            return Preconditions.areEqual(this.lease, that.lease);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes only the lease, which matches the field that equals compares.
        return this.lease.hashCode();
    }

    @Override
    public final String toString() {
        return "Granted(lease=" + this.lease + ")";
    }
}
