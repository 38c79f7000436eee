package unnamed;

/**
 * A screen name the coordinator has decided to dispatch for one activity in one session epoch.
 * tagger carries the request's screen metrics ("" when none were given). The coordinator passes
 * the request's delay (0 for a carried screen) as sessionRelativeTimeUs, which the tagger puts on
 * the screen event.
 */
public final class ScreenTagDecision {
    public final int activityId;
    public final long epoch;
    public final long sessionRelativeTimeUs;
    public final String screenName;
    public final String tagger;
    public final boolean isManual;
    public final boolean isFragment;

    public ScreenTagDecision(int activityId, long epoch, long sessionRelativeTimeUs, String screenName, String tagger, boolean isManual, boolean isFragment) {
        this.activityId = activityId;
        this.epoch = epoch;
        this.sessionRelativeTimeUs = sessionRelativeTimeUs;
        this.screenName = screenName;
        this.tagger = tagger;
        this.isManual = isManual;
        this.isFragment = isFragment;
    }

    @Override
    public String toString() {
        return "ScreenTagDecision(activityId=" + activityId + ", epoch=" + epoch + ", sessionRelativeTimeUs=" + sessionRelativeTimeUs + ", screenName=" + screenName + ", tagger=" + tagger + ", isManual=" + isManual + ", isFragment=" + isFragment + ")";
    }
}
