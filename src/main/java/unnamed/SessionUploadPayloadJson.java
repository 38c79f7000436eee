package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** A session's upload content as JSON (BridgeHelper.buildUploadPayload): events, screens, data, extras and the occlusion rules by screen. */
public final class SessionUploadPayloadJson {
    public final JSONArray events;
    public final JSONArray screens;
    public final JSONArray data;
    public final JSONArray extras;
    public final JSONObject rules;

    public SessionUploadPayloadJson(JSONArray events, JSONArray screens, JSONArray data, JSONArray extras, JSONObject rules) {
        this.events = events;
        this.screens = screens;
        this.data = data;
        this.extras = extras;
        this.rules = rules;
    }
}
