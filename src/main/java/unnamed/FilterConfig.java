/*
 * An immutable value holding two optional JSON rule arrays, one for sessions and one for videos,
 * plus a flag saying the session limit has been reached. The no-argument constructor gives null
 * arrays and false. equals, hashCode and toString each cover all three fields. Two configs match
 * when both pairs of arrays compare equal through Preconditions.areEqual and the flags agree.
 */
package unnamed;

import org.json.JSONArray;

public final class FilterConfig {
    public final JSONArray sessionFilterRules;
    public final JSONArray videoFilterRules;
    public final boolean sessionLimitReached;

    public FilterConfig() {
        this.sessionFilterRules = null;
        this.videoFilterRules = null;
        this.sessionLimitReached = false;
    }

    public FilterConfig(JSONArray sessionFilterRules, JSONArray videoFilterRules, boolean sessionLimitReached) {
        this.sessionFilterRules = sessionFilterRules;
        this.videoFilterRules = videoFilterRules;
        this.sessionLimitReached = sessionLimitReached;
    }

    public final boolean isSessionLimitReached() {
        return this.sessionLimitReached;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterConfig)) {
            return false;
        }
        FilterConfig filterConfig = (FilterConfig) other;
        return Preconditions.areEqual(this.sessionFilterRules, filterConfig.sessionFilterRules) &&
                Preconditions.areEqual(this.videoFilterRules, filterConfig.videoFilterRules) &&
                this.sessionLimitReached == filterConfig.sessionLimitReached;
    }

    @Override
    public final int hashCode() {
        JSONArray sessionRules = this.sessionFilterRules;
        // A null array hashes as 0. The fields fold as (session * 31 + video) * 31 + flag, so a
        // config with both arrays null and the flag false hashes to Boolean.hashCode(false), which
        // is 1237.
        int hashCode = (sessionRules == null ? 0 : sessionRules.hashCode()) * 31;
        JSONArray videoRules = this.videoFilterRules;
        return Boolean.hashCode(this.sessionLimitReached) + ((hashCode + (videoRules != null ? videoRules.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FilterConfig(sessionFilterRules=");
        sb.append(this.sessionFilterRules);
        sb.append(", videoFilterRules=");
        sb.append(this.videoFilterRules);
        sb.append(", sessionLimitReached=");
        sb.append(this.sessionLimitReached);
        sb.append(')');
        return sb.toString();
    }
}
