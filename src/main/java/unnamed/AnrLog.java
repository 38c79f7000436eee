package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The ANRs the watchdog reported in this process (UxCamLogHelper.reportAnr): each report's JSON in
 * items, in the order reported, so the count of items numbers the next one.
 */
public final class AnrLog {
    public static final AnrLog instance = new AnrLog();

    public final List<JSONObject> items = new CopyOnWriteArrayList<>();

    /** The screen the session shows now, on which an ANR is reported. */
    public String getScreenName() {
        return AppHelper.getCoordinator().getVisualState().currentScreenName();
    }

    /** Writes the ANR, with its details, to the SDK log. */
    public void record(String screenName, HashMap details) {
        SdkHelpers.logWarning("ANR detected on screen " + screenName, details);
    }

    /** Keeps the ANR's JSON report. */
    public void recordJson(JSONObject report) {
        this.items.add(report);
    }
}
