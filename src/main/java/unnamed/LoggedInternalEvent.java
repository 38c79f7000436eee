/*
 * Value record for one internal event: its name, raw session time, parameter map and optional
 * explicit activity. equals compares all four fields and uses Preconditions.areEqual only for
 * explicitActivity. hashCode folds the same fields together with factor 31, and toString prints
 * them in the InternalEventLogged(...) form.
 */
package unnamed;

import java.util.HashMap;

public final class LoggedInternalEvent extends ScreenUtils {
    public final String eventName;
    public final long rawSessionTimeUs;
    public final HashMap eventParams;
    public final String explicitActivity;

    public LoggedInternalEvent(String eventName, long rawSessionTimeUs, HashMap eventParams, String explicitActivity) {
        this.eventName = eventName;
        this.rawSessionTimeUs = rawSessionTimeUs;
        this.eventParams = eventParams;
        this.explicitActivity = explicitActivity;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoggedInternalEvent) {
                final LoggedInternalEvent that = (LoggedInternalEvent) other;
                // eventName and eventParams are dereferenced directly, so they must be non-null;
                // explicitActivity may be null on either side.
                return this.eventName.equals(that.eventName) && this.rawSessionTimeUs == that.rawSessionTimeUs && this.eventParams.equals(that.eventParams) && Preconditions.areEqual(this.explicitActivity, that.explicitActivity);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Combines the name hash times 31 with the long time through
        // Preconditions.combineLongHash, then adds the params hash and multiplies by 31 before
        // adding the activity hash; a null explicitActivity adds 0.
        int result = Preconditions.combineLongHash(this.eventName.hashCode() * 31, this.rawSessionTimeUs);
        result = (result + this.eventParams.hashCode()) * 31;
        int activityHash;
        if (this.explicitActivity == null) {
            activityHash = 0;
        } else {
            activityHash = this.explicitActivity.hashCode();
        }

        return result + activityHash;
    }

    public String toString() {
        return "InternalEventLogged(name=" + this.eventName + ", rawSessionTimeUs=" + this.rawSessionTimeUs + ", params=" + this.eventParams + ", explicitActivity=" + this.explicitActivity + ')';
    }
}
