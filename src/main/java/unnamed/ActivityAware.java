/*
 * Lets a component register a result handler and obtain the current Activity.
 */
package unnamed;

import android.app.Activity;

public interface ActivityAware {

	void addListener(ActivityResultHandler callbacks);

	Activity getActivity2();

}
