/*
 * Pairs a View with a map of named values and a raw list of targeted transitions.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransitionValues {

    public final View view;

    public final HashMap<String, Object> values = new HashMap<>();

    public final ArrayList targetedTransitions = new ArrayList();

    public TransitionValues(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object other) {
        // Only view identity and the map count; targetedTransitions is ignored, and hashCode uses
        // the same two fields, so equal objects hash alike.
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            // View must be the same and the values Map must contain the same set of entries
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if view is null.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        String output = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        // Each map entry then adds one indented "key: value" line.
        output = StringFormatter.concat(output + "    view = " + view + "\n", "    values:");
        for (String key: values.keySet()) {
            output = output + "    " + key + ": " + values.get(key) + "\n";
        }
        return output;
    }

}
