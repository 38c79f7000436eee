package unnamed;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The same checks as {@link Preconditions} under another name, and the JSON form of a thread
 * snapshot for ANR reports.
 */
public final class KtUtils extends Preconditions {
    private KtUtils() {
    }

    /** The thread as {"name", "state", "frames": [stack trace lines]}. */
    public static JSONObject toJson(ThreadSnapshot snapshot) {
        LinkedHashMap<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("name", snapshot.name);
        fields.put("state", snapshot.state.name());
        fields.put("frames", new JSONArray(snapshot.frames));
        return new JSONObject(fields);
    }
}
