package unnamed;

import android.view.View;

/** The root view of one window, as the key the sensitive-view registry looks its views up by. */
public final class CaptureRoot {
    public final View view;

    public CaptureRoot(View view) {
        this.view = view;
    }
}
