package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Makes a Handler on the main looper; used as the initializer of a lazy value. */
public final class MainHandlerFactory implements Supplier {
    public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();

    private MainHandlerFactory() {
    }

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
