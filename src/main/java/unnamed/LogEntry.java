/*
 * One log record whose fields are stored as given. toString turns them into a JSON string that
 * also carries the platform, a fixed SDK version, the device model and the OS release, all read
 * from Build at that moment. equals and hashCode use the stored fields plus those Build values,
 * which are the same for every entry on one device.
 */
package unnamed;

import android.os.Build;

import org.json.JSONObject;

public final class LogEntry {
    public final String appVersion;
    public final String bundleIdentifier;
    public final String category;
    public final String date;
    public final String deviceId;
    public final String logLevel;
    public final JSONObject params;
    public final String sessionId;
    public final long time;
    public final String tag;
    public final float timeline;
    public final String screen;

    public LogEntry(String date, String tag, String deviceId, String logLevel, float timeline, String screen, String category, String sessionId, JSONObject params, long time, String appVersion, String bundleIdentifier) {
        // OS release and model are read here only to check them for null. They are not stored, and
        // toString reads Build again.
        String string11 = Build.VERSION.RELEASE;
        String string12 = Build.MODEL;
        // Only tag and screen are checked here, yet equals and hashCode call methods on date,
        // deviceId, logLevel, category, sessionId, params, appVersion and bundleIdentifier, so
        // those must not be null either.
        Preconditions.checkNotNullParameter(tag, "tag");
        Preconditions.checkNotNullParameter(screen, "screen");
        Preconditions.checkNotNullParameter(string11, "osVersion");
        Preconditions.checkNotNullParameter(string12, "deviceModel");
        this.date = date;
        this.tag = tag;
        this.deviceId = deviceId;
        this.logLevel = logLevel;
        this.timeline = timeline;
        this.screen = screen;
        this.category = category;
        this.sessionId = sessionId;
        this.params = params;
        this.time = time;
        this.appVersion = appVersion;
        this.bundleIdentifier = bundleIdentifier;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof LogEntry)) return false;
        LogEntry other = (LogEntry)object;
        if (!this.date.equals(other.date)) return false;
        if (!Preconditions.areEqual(this.tag, other.tag)) return false;
        if (!this.deviceId.equals(other.deviceId)) return false;
        if (!this.logLevel.equals(other.logLevel)) return false;
        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==.
        if (Float.compare(this.timeline, other.timeline) != 0) return false;
        if (!Preconditions.areEqual(this.screen, other.screen)) return false;
        if (!this.category.equals(other.category)) return false;
        if (!this.sessionId.equals(other.sessionId)) return false;
        if (!this.params.equals(other.params)) return false;
        if (this.time != other.time) return false;
        String string2 = Build.VERSION.RELEASE;
        if (!Preconditions.areEqual(string2, string2)) return false;
        string2 = Build.MODEL;
        if (!Preconditions.areEqual(string2, string2)) return false;
        if (!this.appVersion.equals(other.appVersion)) return false;
        if (!this.bundleIdentifier.equals(other.bundleIdentifier)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Field hashes are folded in roughly the order that equals compares them, with one step of
        // 31 per field.
        int n = DataClassSupport.addNullableHash(DataClassSupport.addNullableHash(HashCombiner.mix(this.date.hashCode() * 31, this.tag), 31, this.deviceId), 31, this.logLevel);
        int n1 = DataClassSupport.addNullableHash(DataClassSupport.addNullableHash(HashCombiner.mix((Float.hashCode(this.timeline) + n) * 31, this.screen), 31, this.category), 31, this.sessionId);
        int n2 = Preconditions.hashWithLong((this.params.hashCode() + n1) * 31, this.time);
        // Build values enter the hash, but they do not vary between entries on one device, so
        // equal entries still hash alike.
        int n3 = DataClassSupport.addNullableHash(HashCombiner.mix(HashCombiner.mix(((Integer.hashCode(1) + n2) * 31 + 1504076992) * 31, Build.VERSION.RELEASE), Build.MODEL), 31, this.appVersion);
        return this.bundleIdentifier.hashCode() + n3;
    }

    @Override
    public final String toString() {
        // Any failure while building the object leaves toString as that same throwable, not
        // wrapped in another one.
        try {
            JSONObject object = new JSONObject();
            object.put("date", this.date);
            object.put("timeline", Float.valueOf(this.timeline));
            object.put("logLevel", this.logLevel);
            object.put("tag", this.tag);
            object.put("params", this.params);
            // JSON keys are case-sensitive, so renaming deviceID or sessionID changes the output
            // format.
            object.put("deviceID", this.deviceId);
            object.put("sessionID", this.sessionId);
            object.put("screen", this.screen);
            object.put("platform", 1);
            // The SDK version is written as a fixed string rather than read from the build.
            object.put("sdkVersion", "3.11.3");
            object.put("deviceModel", Build.MODEL);
            object.put("time", this.time);
            object.put("appVersion", this.appVersion);
            object.put("os", Build.VERSION.RELEASE);
            object.put("bundleIdentifier", this.bundleIdentifier);
            String string2 = object.toString();
            Preconditions.checkNotNullExpressionValue(string2, "toString(...)");
            return string2;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // lets the checked JSONException pass through unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
