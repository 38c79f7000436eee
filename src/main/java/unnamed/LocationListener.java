/*
 * Single-method callback taking an Android Location.
 */
package unnamed;

import android.location.Location;

public interface LocationListener {
	void onLocation(Location location);
}
