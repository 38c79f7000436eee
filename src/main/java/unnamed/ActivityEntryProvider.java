/*
 * Contract for a component bound to an Activity that supplies, replaces and caches a list of
 * entries and reports whether it is enabled.
 */
package unnamed;

import android.app.Activity;

import java.util.Collection;
import java.util.List;

public interface ActivityEntryProvider {
    List getEntries();

    void attachActivity(Activity activity);

    void updateEntries(Collection entries);

    List getCachedEntries();

    boolean isEnabled();
}
