package unnamed;

import android.content.Context;

/**
 * A component attached with context and options, then later detached.
 */
public interface ContextualComponent {
    void attach(Context context, ComponentOptions options, ComponentHost host);

    void detach(ComponentHost host);
}
