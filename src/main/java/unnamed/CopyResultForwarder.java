package unnamed;

import kotlin.jvm.functions.Function1;

/** Hands the result code of a PixelCopy request on to the copier's listener, as a PixelCopyResult without error. */
public final class CopyResultForwarder implements CopyResultCallback {
    public final int kind;
    public final Function1 listener;

    public CopyResultForwarder(int kind, Function1 listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void invoke(int code) {
        listener.invoke(new PixelCopyResult(code, null));
    }
}
