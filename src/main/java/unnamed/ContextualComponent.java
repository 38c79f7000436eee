/*
 * Contract for a component that is attached with a Context, an Executor and a LayoutInfoCallback,
 * and detached with that callback.
 */
package unnamed;

import android.content.Context;
import java.util.concurrent.Executor;

public interface ContextualComponent {
    void attach(Context context, Executor executor, LayoutInfoCallback callback);

    void detach(LayoutInfoCallback callback);
}
