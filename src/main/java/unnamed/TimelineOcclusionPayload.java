/*
 * Value describing occlusion for one screen on a timeline: a screen name, optional type, source
 * and target strings, and lists of exclusions and active entries. It provides field-by-field
 * equality, hashing and text.
 */
package unnamed;

import java.util.List;

public final class TimelineOcclusionPayload {
  public final String screenName;
  public final String type;
  public final String source;
  public final String target;
  public final List exclusions;
  public final List active;

  public TimelineOcclusionPayload(
      String screenName,
      String type,
      String source,
      String target,
      List exclusions,
      List active) {
    // Only screenName and active are checked non-null, so type, source, target and exclusions may
    // arrive as null.
    Preconditions.requireNotNull(screenName, "screenName");
    Preconditions.requireNotNull(active, "active");
    this.screenName = screenName;
    this.type = type;
    this.source = source;
    this.target = target;
    this.exclusions = exclusions;
    this.active = active;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof TimelineOcclusionPayload)) return false;
    TimelineOcclusionPayload that = (TimelineOcclusionPayload) object;
    if (!Preconditions.areEqual(this.screenName, that.screenName)) return false;
    if (!Preconditions.areEqual(this.type, that.type)) return false;
    if (!Preconditions.areEqual(this.source, that.source)) return false;
    if (!Preconditions.areEqual(this.target, that.target)) return false;
    if (!Preconditions.areEqual(this.exclusions, that.exclusions)) return false;
    if (!Preconditions.areEqual(this.active, that.active)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int i = this.screenName.hashCode() * 31;
    // This folds type, source and target in that order into the running hash through
    // addNullableHash with factor 31.
    int e =
        DataClassSupport.addNullableHash(
            DataClassSupport.addNullableHash(
                DataClassSupport.addNullableHash(i, 31, this.type), 31, this.source),
            31,
            this.target);
    // exclusions.hashCode is called directly, so hashing requires a non-null exclusions list.
    int hashCode = this.exclusions.hashCode();
    // The chain ends as ((e + exclusions hash) * 31) + active hash, following field declaration
    // order.
    return this.active.hashCode() + ((e + hashCode) * 31);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("TimelineOcclusionPayload(screenName=");
    sb.append(this.screenName);
    sb.append(", type=");
    sb.append(this.type);
    sb.append(", source=");
    sb.append(this.source);
    sb.append(", target=");
    sb.append(this.target);
    sb.append(", exclusions=");
    sb.append(this.exclusions);
    sb.append(", active=");
    return DataClassSupport.finishWithValue(sb, this.active, ')');
  }
}
