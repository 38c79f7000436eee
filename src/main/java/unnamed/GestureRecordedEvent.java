/*
 * Value event for a recorded gesture: its id, snapshot, raw session time in microseconds and an
 * ignored flag, with field-by-field equality, hashing and text.
 */
package unnamed;

public final class GestureRecordedEvent extends ScriptSourceFactory {
  public final long gestureId;
  public final GestureSnapshot snapshot;
  public final long rawSessionTimeUs;
  public final boolean isIgnored;

  public GestureRecordedEvent(
      long gestureId, GestureSnapshot detection, long rawSessionTimeUs, boolean isIgnored) {
    this.gestureId = gestureId;
    this.snapshot = detection;
    this.rawSessionTimeUs = rawSessionTimeUs;
    this.isIgnored = isIgnored;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof GestureRecordedEvent)) return false;
    GestureRecordedEvent that = (GestureRecordedEvent) object;
    if (this.gestureId != that.gestureId) return false;
    if (!Preconditions.areEqual(this.snapshot, that.snapshot)) return false;
    if (this.rawSessionTimeUs != that.rawSessionTimeUs) return false;
    if (this.isIgnored == that.isIgnored) return true;
    return false;
  }

  @Override
  public final int hashCode() {
    int hc = Long.hashCode(this.gestureId) * 31;
    // This is a 31-multiplier chain over gestureId, snapshot, rawSessionTimeUs and isIgnored in
    // that order, with combineHash folding in the long time.
    int b = Preconditions.combineHash((this.snapshot.hashCode() + hc) * 31, this.rawSessionTimeUs);
    return Boolean.hashCode(this.isIgnored) + b;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("GestureRecorded(gestureId=");
    sb.append(this.gestureId);
    sb.append(", snapshot=");
    sb.append(this.snapshot);
    sb.append(", rawSessionTimeUs=");
    sb.append(this.rawSessionTimeUs);
    sb.append(", isIgnored=");
    return DataClassSupport.finishWithBoolean(sb, this.isIgnored, ')');
  }
}
