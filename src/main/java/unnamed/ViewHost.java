/*
 * Abstract source of child views by position, with an availability check.
 */
package unnamed;

import android.view.View;

public abstract class ViewHost {
    public abstract View findChildView(int position);

    public abstract boolean isAvailable();
}
