package unnamed;

import android.app.Activity;

public interface ActivityAware {

	void addListener(ActivityCallbacks callbacks);

	Activity getActivity2();

}
