/*
 * Immutable record of a lifecycle state, a visibility phase, a cancel intent and an epoch number.
 * Equality and hashing run field by field over all four, so two snapshots taken at different
 * moments are equal whenever every part matches.
 */
package unnamed;

/**
 * Immutable snapshot of the observable lifecycle state.
 */
public final class LifecycleSnapshot {
  public final LifecycleState2 state;
  public final SessionThrottle visibilityPhase;
  public final HashCombiner cancelIntent;
  public final long epoch;

  public LifecycleSnapshot(LifecycleState2 state, SessionThrottle visibilityPhase, HashCombiner cancelIntent, long epoch) {
    this.state = state;
    this.visibilityPhase = visibilityPhase;
    this.cancelIntent = cancelIntent;
    this.epoch = epoch;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LifecycleSnapshot)) {
      return false;
    }
    LifecycleSnapshot other = (LifecycleSnapshot) o;
    // The three object fields go through Preconditions.areEqual and the epoch is compared by
    // value. The first mismatch returns false without checking the later fields.
    if (!Preconditions.areEqual(state, other.state)) {
      return false;
    }
    if (!Preconditions.areEqual(visibilityPhase, other.visibilityPhase)) {
      return false;
    }
    if (!Preconditions.areEqual(cancelIntent, other.cancelIntent)) {
      return false;
    }
    return epoch == other.epoch;
  }

  @Override
  public final int hashCode() {
    // Each field's hash is added to the running total, which is then multiplied by 31 before the
    // next field, ending with the epoch's Long hash. The three object fields are dereferenced
    // directly, so none may be null here.
    int hash = state.hashCode() * 31;
    int hash1 = (visibilityPhase.hashCode() + hash) * 31;
    int hash2 = (cancelIntent.hashCode() + hash1) * 31;
    return Long.hashCode(epoch) + hash2;
  }

  @Override
  public final String toString() {
    return StringFormat.finish(new StringBuilder("LifecycleSnapshot(state=").append(state).append(", visibilityPhase=").append(visibilityPhase)
            .append(", cancelIntent=").append(cancelIntent).append(", epoch="), epoch, ')');
  }
}
