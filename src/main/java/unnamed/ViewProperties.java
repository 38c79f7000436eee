package unnamed;

import android.graphics.Rect;

import com.uxcam.screenaction.models.UXCamView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view a gesture was resolved to, as the timeline records it: its id, resource name, bounds on
 * screen, depth, class and superclass names, its name and event type, what triggered it, and the
 * state read from the widget (value, and extra properties such as a content description or a
 * scroll position).
 */
public final class ViewProperties {
    public final int viewId;
    public final String resourceName;
    public final Rect bounds;
    public final int depth;
    public final String className;
    public final UXCamView entry;
    public final JSONArray superClassNames;
    public String viewName;
    public int eventType;
    public String trigger;
    public String value;
    public final JSONObject properties = new JSONObject();

    public ViewProperties(int viewId, String resourceName, Rect bounds, int depth, String className, UXCamView entry,
            JSONArray superClassNames) {
        this.viewId = viewId;
        this.resourceName = resourceName;
        this.bounds = bounds;
        this.depth = depth;
        this.className = className;
        this.entry = entry;
        this.superClassNames = superClassNames;
    }

    public final void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /** Adds a property read from the view; a null value is left out. */
    public final void addProperty(Object value, String key) {
        if (value == null) {
            return;
        }
        try {
            this.properties.put(key, value instanceof CharSequence ? value.toString() : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.viewId);
            json.put("resourceName", this.resourceName);
            if (this.bounds != null) {
                JSONArray rect = new JSONArray();
                rect.put(this.bounds.left).put(this.bounds.top).put(this.bounds.right).put(this.bounds.bottom);
                json.put("bounds", rect);
            }
            json.put("depth", this.depth);
            json.put("className", this.className);
            json.put("superClassNames", this.superClassNames);
            json.put("viewName", this.viewName);
            json.put("eventType", this.eventType);
            json.put("trigger", this.trigger);
            json.put("value", this.value);
            if (this.properties.length() > 0) {
                json.put("properties", this.properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
