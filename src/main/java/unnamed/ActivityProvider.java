package unnamed;

import android.app.Activity;

/**
 * Gives a plugin its activity and lets it listen for activity results.
 */
public interface ActivityProvider {
    void addListener(ActivityResultHandler listener);

    Activity getActivity();
}
