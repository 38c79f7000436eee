/*
 * Represents a lease result for a session that was already cancelled, identified only by its local
 * session id.
 */
package unnamed;

public final class NoOpAlreadyCancelled extends LeaseResult {
  public final String localSessionId;

  public NoOpAlreadyCancelled(String localSessionId) {
    Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
    this.localSessionId = localSessionId;
  }

  @Override
  public final String getBackendSessionId() {
    // There is never a backend id in this state.
    return null;
  }

  @Override
  public final String getLocalSessionId() {
    return this.localSessionId;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof NoOpAlreadyCancelled)) {
      return false;
    }
    // Equality depends on localSessionId alone.
    if (!Preconditions.areEqual(this.localSessionId, ((NoOpAlreadyCancelled) obj).localSessionId)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The factor of 31 matches a second field hashing to 0, in line with the constant backend id.
    return this.localSessionId.hashCode() * 31;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("NoOpAlreadyCancelled(localSessionId=");
    // The text always ends with backendSessionId=null, whatever the state.
    return StringFormatter.concatTo(sb, this.localSessionId, ", backendSessionId=null)");
  }
}
