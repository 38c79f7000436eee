/*
 * Value event updating a gesture's screen action: the gesture id, a nullable responsive flag and a
 * nullable screen-action JSON string, compared and hashed field by field.
 */
package unnamed;

public final class GestureScreenActionUpdatedEvent extends ScriptSourceFactory {
  public final long gestureId;
  public final Boolean responsive;
  public final String screenActionJson;

  public GestureScreenActionUpdatedEvent(
      long gestureId, Boolean responsive, String screenActionJson) {
    this.gestureId = gestureId;
    this.responsive = responsive;
    this.screenActionJson = screenActionJson;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof GestureScreenActionUpdatedEvent)) return false;
    GestureScreenActionUpdatedEvent that = (GestureScreenActionUpdatedEvent) object;
    if (this.gestureId != that.gestureId) return false;
    if (!Preconditions.areEqual(this.responsive, that.responsive)) return false;
    if (!Preconditions.areEqual(this.screenActionJson, that.screenActionJson)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int hc = Long.hashCode(this.gestureId) * 31;
    Boolean bool = this.responsive;
    // A null field contributes 0, so events with nulls in the same fields hash alike. For example,
    // gestureId 1 with both fields null gives ((1*31)+0)*31+0 = 961.
    int hash = (hc + (bool == null ? 0 : bool.hashCode())) * 31;
    String str = this.screenActionJson;
    return hash + (str != null ? str.hashCode() : 0);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("GestureScreenActionUpdated(gestureId=");
    sb.append(this.gestureId);
    sb.append(", responsive=");
    sb.append(this.responsive);
    sb.append(", screenActionJson=");
    return DataClassSupport.finishWithValue(sb, this.screenActionJson, ')');
  }
}
