/*
 * Immutable value holding an epoch and a generation. Equality and hashing both use the two fields,
 * so equal pairs behave as the same key in hash-based collections.
 */
package unnamed;

public final class ActiveState implements SessionPhase {
    public final long epoch;
    public final long generation;

    @Override
    public final int hashCode() {
        // Combines the two field hashes so it agrees with equals; for example, epoch 1 and
        // generation 2 give 1*31+2 = 33.
        return (Long.hashCode(this.epoch) * 31) + Long.hashCode(this.generation);
    }

    public ActiveState(long epoch, long generation) {
        this.epoch = epoch;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActiveState)) {
            return false;
        }
        ActiveState other = (ActiveState) obj;
        return this.epoch == other.epoch && this.generation == other.generation;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Active(epoch=");
        sb.append(this.epoch);
        sb.append(", generation=");
        // The output starts with the Active(epoch= prefix, then the epoch, then the generation
        // label, before the helper finishes the text.
        return StringBuilderUtils.appendAndClose(sb, this.generation, ')');
    }
}
