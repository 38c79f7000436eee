/*
 * Value object describing a failed session, stamped with the wall-clock time at construction.
 * equals, hashCode and toString all include that timestamp, so two events built from the same
 * arguments in different milliseconds are unequal. The other fields are fixed at construction, so
 * the hash stays stable for the object's lifetime.
 */
package unnamed;

public final class SessionFailedEvent extends HashCombiner {
  public final String localSessionId;
  public final String backendSessionId;
  public final CancelReason reason;
  public final String error;
  public final boolean retryable;
  public final long timestamp;

  public SessionFailedEvent(String localSessionId, String backendSessionId,
                                     CancelReason reason, String error,
                                     boolean retryable) {
    super(25);
    long currentTimeMillis = System.currentTimeMillis();
    this.localSessionId = localSessionId;
    this.backendSessionId = backendSessionId;
    this.reason = reason;
    this.error = error;
    this.retryable = retryable;
    this.timestamp = currentTimeMillis;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SessionFailedEvent)) return false;
    SessionFailedEvent that = (SessionFailedEvent) other;
    return Preconditions.equal(localSessionId, that.localSessionId) &&
        Preconditions.equal(backendSessionId, that.backendSessionId) &&
        reason == that.reason &&
        Preconditions.equal(error, that.error) &&
        retryable == that.retryable &&
        timestamp == that.timestamp;
  }

  @Override
  public final int hashCode() {
    String localSessionId = this.localSessionId;
    int hash = (localSessionId == null ? 0 : localSessionId.hashCode()) * 31;
    String backendSessionId = this.backendSessionId;
    hash = (hash + (backendSessionId == null ? 0 : backendSessionId.hashCode())) * 31;
    CancelReason reason = this.reason;
    hash = (hash + (reason == null ? 0 : reason.hashCode())) * 31;
    String error = this.error;
    // the retry count is always 0
    hash = HashCombiner.combineBooleanHash(FileUtils.mixInt(0, (hash + (error == null ? 0 : error.hashCode())) * 31), retryable);
    // Long.hashCode folds the high and low 32 bits of the timestamp together with XOR.
    return Long.hashCode(timestamp) + hash;
  }

  @Override
  public final String toString() {
    return StringFormats.appendClosing(new StringBuilder("Failed(localSessionId=").append(localSessionId)
        .append(", backendSessionId=").append(backendSessionId)
        .append(", reason=").append(reason).append(", error=").append(error)
        .append(", retryCount=0, retryable=").append(retryable).append(", timestamp="), timestamp, ')');
  }
}
