/*
 * Eligibility result carrying the reason something is not eligible, equal and hashed by that
 * reason alone.
 */
package unnamed;

public final class Ineligible implements Eligibility {
  public final String reason;

  public Ineligible(String str) {
    // The reason must be non-null because hashCode calls reason.hashCode without a check.
    Preconditions.requireNotNull(str, "reason");
    this.reason = str;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof Ineligible)) return false;
    if (!Preconditions.areEqual(this.reason, ((Ineligible) object).reason)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return this.reason.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("Ineligible(reason=");
    sb.append(this.reason);
    sb.append(')');
    return sb.toString();
  }
}
