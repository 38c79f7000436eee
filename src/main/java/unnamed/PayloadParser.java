/*
 * Turns a JSON string into a CachedVerificationEntry from its "payload" object and "created_at"
 * time; an instance only holds a DataUsageTracker built from the given Context.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class PayloadParser {
    public final DataUsageTracker store;

    public PayloadParser(final Context context) {
        Checks.checkNotNull(context, "context");
        store = new DataUsageTracker(context, 0);
    }

    public static CachedVerificationEntry parsePayload(final String json) {
        Object result;
        try {
            final JSONObject root = new JSONObject(json);
            final JSONObject payload = root.optJSONObject("payload");
            if (payload == null) {
                return null;
            }
            // optLong yields 0 when the key is absent or not numeric, so both cases give null;
            // example: {"payload":{},"created_at":5} gives an entry with 5.
            final long createdAt = root.optLong("created_at", 0L);
            if (createdAt == 0L) {
                result = null;
            } else {
                result = new CachedVerificationEntry(createdAt, payload);
            }
        }
        catch (final Throwable t) {
            // Any throwable, including a JSON syntax error, ends up here.
            result = SdkHelpers.failureOf(t);
        }
        // a failure result yields null
        return (CachedVerificationEntry) (!(result instanceof FailureResult2) ? result : null);
    }
}
