package unnamed;

import android.content.Context;

/**
 * A value made by a WrappedValueSource, carried together with the application context it was
 * made for.
 */
public final class WrappedValue {
    public final Context context;
    public final ValueHolder holder;

    public WrappedValue(Context context, ValueHolder holder) {
        this.context = context;
        this.holder = holder;
    }
}
