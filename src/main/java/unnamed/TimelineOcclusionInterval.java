/*
 * Time interval in seconds for a timeline occlusion, where the end may be null. Equality, hashing
 * and text cover both fields.
 */
package unnamed;

public final class TimelineOcclusionInterval {
  public final float startSeconds;
  public final Float endSeconds;

  public TimelineOcclusionInterval(float startSeconds, Float endSeconds) {
    this.startSeconds = startSeconds;
    this.endSeconds = endSeconds;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof TimelineOcclusionInterval)) return false;
    TimelineOcclusionInterval that = (TimelineOcclusionInterval) object;
    // Float.compare counts NaN as equal to itself and tells 0.0 from -0.0, which keeps equals
    // consistent with Float.hashCode.
    if (Float.compare(this.startSeconds, that.startSeconds) != 0) return false;
    if (!Preconditions.areEqual(this.endSeconds, that.endSeconds)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int hc = Float.hashCode(this.startSeconds) * 31;
    Float f = this.endSeconds;
    // A null end adds 0. For example, start 0.0 with a null end hashes to 0.
    return hc + (f == null ? 0 : f.hashCode());
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("TimelineOcclusionIntervalPayload(startSeconds=");
    sb.append(this.startSeconds);
    sb.append(", endSeconds=");
    sb.append(this.endSeconds);
    sb.append(')');
    return sb.toString();
  }
}
