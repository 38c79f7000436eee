/*
 * Immutable value that pairs a JSON payload with its creation timestamp. Equality, hashing and
 * text form are all derived from both fields.
 */
package unnamed;

import org.json.JSONObject;

public final class CachedVerificationEntry {
    public final JSONObject payload;
    public final long createdAt;

    public CachedVerificationEntry(long createdAt, JSONObject payload) {
        this.payload = payload;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CachedVerificationEntry)) {
            return false;
        }
        CachedVerificationEntry that = (CachedVerificationEntry) other;
        return Preconditions.areEqual(payload, that.payload) && createdAt == that.createdAt;
    }

    @Override
    public final int hashCode() {
        // Hash is 31 times the payload hash plus the hash of createdAt, built from the same two
        // fields that equals compares.
        return Long.hashCode(createdAt) + (payload.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Renders as CachedVerificationEntry(payload=<json>, createdAt=<value>), with appendField
        // adding the timestamp and the closing parenthesis.
        return StringFormatter.appendField(new StringBuilder("CachedVerificationEntry(payload=").append(payload).append(", createdAt="), createdAt, ')');
    }
}
