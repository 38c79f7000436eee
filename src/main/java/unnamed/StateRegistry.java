package unnamed;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saved-state values by key (regular), plus providers whose state is taken under their key each
 * time the whole is saved.
 */
public final class StateRegistry {
    public final LinkedHashMap<String, Object> regular = new LinkedHashMap<>();
    public final LinkedHashMap<String, SavedStateRegistry.SavedStateProvider> savedStateProviders = new LinkedHashMap<>();

    /** The saved state of registry: its keys and values, as two parallel lists. */
    public static Bundle saveState(StateRegistry registry) {
        for (Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry : new LinkedHashMap<>(registry.savedStateProviders).entrySet()) {
            registry.regular.put(entry.getKey(), entry.getValue().saveState());
        }
        ArrayList<String> keys = new ArrayList<>(registry.regular.size());
        ArrayList<Object> values = new ArrayList<>(registry.regular.size());
        for (Map.Entry<String, Object> entry : registry.regular.entrySet()) {
            keys.add(entry.getKey());
            values.add(entry.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("keys", keys);
        bundle.putSerializable("values", values);
        return bundle;
    }
}
