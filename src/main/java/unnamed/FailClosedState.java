/*
 * Holds a fail-closed result made of an optional cause, a map of causes per web view and a list of
 * lockable items, with value equality over all three.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** Fail-closed state with its cause, the causes per web view and the lockable items.
 */
public final class FailClosedState extends BandCheckResult {
  public final ProtectionStatus cause;
  public final Map causesByWebView;
  public final List lockable;

  public FailClosedState(ProtectionStatus cause, Map causesByWebView, List lockable) {
    // cause may be null; the map and the list may not.
    Preconditions.checkNotNullParameter(causesByWebView, "causesByWebView");
    Preconditions.checkNotNullParameter(lockable, "lockable");
    this.cause = cause;
    this.causesByWebView = causesByWebView;
    this.lockable = lockable;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FailClosedState)) {
      return false;
    }
    FailClosedState c = (FailClosedState) obj;
    // cause is compared by identity, while the map and the list are compared by content.
    if (this.cause != c.cause) {
      return false;
    }
    if (!Preconditions.areEqual(this.causesByWebView, c.causesByWebView)) {
      return false;
    }
    if (!Preconditions.areEqual(this.lockable, c.lockable)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Computes (causeHash × 31 + mapHash) × 31 + listHash, where a null cause counts as 0.
    return this.lockable.hashCode() + ((this.causesByWebView.hashCode() + ((this.cause == null ? 0 : this.cause.hashCode()) * 31)) * 31);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("FailClosed(cause=");
    sb.append(this.cause);
    sb.append(", causesByWebView=");
    sb.append(this.causesByWebView);
    sb.append(", lockable=");
    // appendAndClose adds the list and the closing parenthesis.
    return Builders.appendAndClose(sb, this.lockable, ')');
  }
}
