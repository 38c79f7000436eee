package unnamed;

import java.util.HashMap;

/**
 * One SDK telemetry event: a name put into the "[ #event# ]" template and string properties,
 * sent to the SDK log at a level (1 info, 2 error, 3 debug, 4 warning).
 */
public final class TelemetryEvent {
    public final int kind;
    public String eventName = "[ #event# ]";
    public final HashMap<String, Object> properties = new HashMap<>();

    public TelemetryEvent(int kind) {
        this.kind = kind;
    }

    public void setEventName(String name) {
        this.eventName = this.eventName.replace("#event#", name);
    }

    public void setSite(String site) {
        addProperty("site_of_error", site);
    }

    public void addProperty(String key, String value) {
        this.properties.put(key, value);
    }

    /** The method the event reports from, as its site. */
    public void setMethod(String method) {
        setSite(method);
    }

    public void addExtra(String key, String value) {
        addProperty(key, value);
    }

    public void put(String key, String value) {
        addProperty(key, value);
    }

    public void putAttribute(String key, String value) {
        addProperty(key, value);
    }

    public void putCount(int count, String key) {
        addProperty(key, String.valueOf(count));
    }

    public void send(int level) {
        HashMap<String, Object> map = new HashMap<>(this.properties);
        switch (level) {
            case 1:
                SdkHelpers.logInfo(this.eventName, map);
                break;
            case 2:
                SdkHelpers.logError(this.eventName, map);
                break;
            case 4:
                SdkHelpers.logWarning(this.eventName, map);
                break;
            default:
                SdkHelpers.logDebug(this.eventName, map);
                break;
        }
    }

    public void submit(int level) {
        send(level);
    }

    public void report(int level) {
        send(level);
    }
}
