package unnamed;

import android.view.PixelCopy;

import java.util.function.Consumer;

/** Hands the status of a PixelCopy.Request (API 34) on to the callback. */
public final class CopyResultConsumer implements Consumer<PixelCopy.Result> {
    public final CopyResultCallback callback;

    public CopyResultConsumer(CopyResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(PixelCopy.Result result) {
        callback.invoke(result.getStatus());
    }
}
