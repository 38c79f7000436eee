package unnamed;

import android.content.Context;

/**
 * attach immediately delivers an empty LayoutInfo, and detach has nothing to release.
 */
public final class InitialStateSupplier implements ContextualComponent {
    @Override
    public final void attach(Context context, CallbackExecutor executor, LayoutConsumer consumer) {
        consumer.accept(new LayoutInfo(EmptyList.INSTANCE));
    }

    @Override
    public final void detach(LayoutConsumer consumer) {
    }
}
