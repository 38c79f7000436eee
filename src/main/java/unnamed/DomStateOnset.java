/*
 * Immutable value that records an epoch number and the time atMs at which it began. It is
 * compared, hashed and printed by both fields.
 */
package unnamed;

public final class DomStateOnset {
    public final int epoch;

    public final long atMs;

    public DomStateOnset(int epoch, long atMs) {
        this.epoch = epoch;
        this.atMs = atMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DomStateOnset)) {
            return false;
        }
        DomStateOnset domStateOnset = (DomStateOnset) other;
        return this.epoch == domStateOnset.epoch && this.atMs == domStateOnset.atMs;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the epoch hash plus the atMs hash. For example, epoch 2 with atMs 0
        // gives 2 × 31 + 0 = 62.
        return Long.hashCode(this.atMs) + (Integer.hashCode(this.epoch) * 31);
    }

    @Override
    public final String toString() {
        return StringFormatter.appendField(new StringBuilder("DomStateOnset(epoch=").append(this.epoch).append(", atMs="), this.atMs, ')');
    }
}
