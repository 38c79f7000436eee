package unnamed;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragments seen on one screen, each with what was recorded for it (a value or a list of
 * values), in the order they were seen. toJson writes them as the screen's "fd" object.
 */
public final class UXCamFragmentData {
    public final Map fragments;

    public UXCamFragmentData(Map fragments) {
        this.fragments = fragments;
    }

    /** One key per fragment name; lists become JSON arrays. */
    public JSONObject toJson(SessionState sessionState, String screenName) throws JSONException {
        JSONObject json = new JSONObject();
        for (Object o : fragments.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object value = entry.getValue();
            json.put(String.valueOf(entry.getKey()), value instanceof Iterable ? new JSONArray((java.util.Collection) toList((Iterable) value)) : value);
        }
        return json;
    }

    private static java.util.List toList(Iterable values) {
        java.util.ArrayList list = new java.util.ArrayList();
        for (Object v : values) list.add(v);
        return list;
    }
}
