/*
 * Two-argument callback that stores its arguments into two shared holders, so code owning the
 * holders can read back the last pair passed in. The variant chosen at construction fixes which
 * argument types are expected; each call overwrites both holder values and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.graphics.Bitmap;

public final class HolderLambda extends LambdaBase implements Function2 {
    public final int variant;
    public final SerializableHolder firstHolder;
    public final SerializableHolder secondHolder;

    public HolderLambda(SerializableHolder serializableHolder, SerializableHolder serializableHolder2, int i) {
        super(2);
        this.variant = i;
        this.firstHolder = serializableHolder;
        this.secondHolder = serializableHolder2;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 takes a Bitmap and a Callback2 with no null checks. Variant 1 and every other
        // value take a DrawMethod and CaptureOptions and check both for null, differing only in
        // the parameter name used for the second check. Arguments of other types fail the cast.
        switch (this.variant) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                Callback2 callback2 = (Callback2) obj2;
                this.firstHolder.value = bitmap;
                this.secondHolder.value = callback2;
                return Unit.INSTANCE;
            case 1:
                DrawMethod captureMode2 = (DrawMethod) obj;
                CaptureOptions captureOptions = (CaptureOptions) obj2;
                Preconditions.checkNotNullParameter(captureMode2, "method");
                Preconditions.checkNotNullParameter(captureOptions, "routedRequest");
                this.firstHolder.value = captureMode2;
                this.secondHolder.value = captureOptions;
                return Unit.INSTANCE;
            default:
                DrawMethod captureMode22 = (DrawMethod) obj;
                CaptureOptions captureOptions2 = (CaptureOptions) obj2;
                Preconditions.checkNotNullParameter(captureMode22, "method");
                Preconditions.checkNotNullParameter(captureOptions2, "request");
                this.firstHolder.value = captureMode22;
                this.secondHolder.value = captureOptions2;
                return Unit.INSTANCE;
        }
    }
}
