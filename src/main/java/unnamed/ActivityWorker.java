package unnamed;

import android.app.Activity;

/**
 * Work run against an activity; process returns its outcome.
 */
public interface ActivityWorker {
    Object process(Activity activity);
}
