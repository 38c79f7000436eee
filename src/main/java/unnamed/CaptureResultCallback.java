package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The draw-method callback of FrameCaptureController.captureDomFrameSuspend: keeps the draw
 * method and the options of the latest capture pass (the DOM redo, when one ran) in two holders
 * that the caller reads afterwards. iteration tells the capture attempts apart.
 */
public final class CaptureResultCallback implements Function2<DrawMethod, CaptureOptions, Unit> {
    public final SerializableHolder methodHolder;
    public final SerializableHolder optionsHolder;
    public final int iteration;

    public CaptureResultCallback(SerializableHolder methodHolder, SerializableHolder optionsHolder, int iteration) {
        this.methodHolder = methodHolder;
        this.optionsHolder = optionsHolder;
        this.iteration = iteration;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(DrawMethod method, CaptureOptions options) {
        this.methodHolder.value = method;
        this.optionsHolder.value = options;
        return Unit.INSTANCE;
    }
}
