/*
 * Immutable event for a caught exception, holding a raw session time value and a JSON payload,
 * with equality and hashing based on both.
 */
package unnamed;

import org.json.JSONObject;

public final class CaughtExceptionRecorded extends ScreenUtils {

    public final long rawSessionTimeUs;

    public final JSONObject payload;

    public CaughtExceptionRecorded(long j, JSONObject jSONObject) {
        this.rawSessionTimeUs = j;
        this.payload = jSONObject;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CaughtExceptionRecorded)) {
            return false;
        }
        CaughtExceptionRecorded caughtExceptionRecorded = (CaughtExceptionRecorded) o;
        // The time is compared first, so the payload check is skipped when the times differ.
        return this.rawSessionTimeUs == caughtExceptionRecorded.rawSessionTimeUs && Preconditions.equal(this.payload, caughtExceptionRecorded.payload);
    }

    @Override
    public final int hashCode() {
        // Calls payload.hashCode() directly, so a null payload throws NullPointerException here.
        // For example, time 2 and a payload hash of 10 give 2*31+10 = 72.
        return this.payload.hashCode() + (Long.hashCode(this.rawSessionTimeUs) * 31);
    }

    @Override
    public final String toString() {
        return "CaughtExceptionRecorded(rawSessionTimeUs=" + this.rawSessionTimeUs + ", payload=" + this.payload + ")";
    }
}
