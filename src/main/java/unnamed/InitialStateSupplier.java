package unnamed;

import kotlin.collections.EmptyList;
import android.content.Context;
import java.util.concurrent.Executor;

/**
 * attach immediately delivers an empty LayoutInfo, and detach has nothing to release.
 */
public final class InitialStateSupplier implements ContextualComponent {
    @Override
    public final void attach(Context context, Executor executor, LayoutInfoCallback consumer) {
        consumer.accept(new LayoutInfo(EmptyList.INSTANCE));
    }

    @Override
    public final void detach(LayoutInfoCallback consumer) {
    }
}
