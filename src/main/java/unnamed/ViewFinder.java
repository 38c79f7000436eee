/*
 * Function object with two unrelated behaviours selected by variant, sharing one source object and
 * one boolean. Variant 0 treats source as a callback that lists views under a root and keeps the
 * SurfaceView entries, plus TextureView entries when the boolean is set. Any other variant treats
 * source as a DebitRecord and updates the failure and refusal counters of the UploadSession it
 * receives, using the boolean as a second condition. The static lookup unwraps a capture's
 * strategy holder.
 */
package unnamed;

import kotlin.Unit;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;

public final class ViewFinder extends LambdaBase implements Callback2 {
    public final int variant;
    public final boolean captureTextureViews;
    public final Object source;

    public ViewFinder(Object source, boolean captureTextureViews, int variant) {
        super(1);
        this.variant = variant;
        this.source = source;
        this.captureTextureViews = captureTextureViews;
    }

    /**
     * The redaction producer of the capture's strategy, alone or chained with a frame lock
     * manager; null when the capture runs without redaction.
     */
    public static LazyStrategyProducer lookup(CaptureOptions slot) {
        CaptureStrategyHolder holder = slot.getStrategyHolder();
        // Only one level of ChainedStrategyHolder is unwrapped; what it holds must itself be a
        // LazyStrategyProducer, or the result is null.
        if (holder instanceof ChainedStrategyHolder) {
            holder = ((ChainedStrategyHolder) holder).producer;
        }
        return holder instanceof LazyStrategyProducer ? (LazyStrategyProducer) holder : null;
    }

    @Override // unnamed.Callback2
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                View view = (View) obj;
                Preconditions.requireNotNull(view, "root");
                Callback2 callback2 = (Callback2) this.source;
                ArrayList arrayList = new ArrayList();
                // The callback's result is cast to Iterable and each element to View, so a result
                // of another shape throws ClassCastException.
                for (Object item : (Iterable) callback2.invoke(view)) {
                    View view2 = (View) item;
                    if (view2 instanceof SurfaceView) {
                        arrayList.add(item);
                    } else if (this.captureTextureViews && (view2 instanceof TextureView)) {
                        arrayList.add(item);
                    }
                }
                return arrayList;
            default:
                UploadSession uploadSession = (UploadSession) obj;
                Preconditions.requireNotNull(uploadSession, "$this$mutateUnlessCancelled");
                DebitRecord debitRecord = (DebitRecord) this.source;
                boolean retryAllowed = debitRecord.retryAllowed;
                // An undebited record counts one failure, in the video counter when retryAllowed
                // is true and in the general counter otherwise.
                if (!debitRecord.debited) {
                    if (retryAllowed) {
                        uploadSession.videoFailureCount++;
                        uploadSession.lastUpdated = System.currentTimeMillis();
                    } else {
                        uploadSession.failureCount++;
                        uploadSession.lastUpdated = System.currentTimeMillis();
                    }
                }
                // Separately, a set boolean with an unforced record counts one authorization
                // refusal, split by retryAllowed the same way; both blocks may fire, and each
                // refreshes lastUpdated.
                if (this.captureTextureViews && !debitRecord.forced) {
                    if (retryAllowed) {
                        uploadSession.videoAuthorizationRefusals++;
                        uploadSession.lastUpdated = System.currentTimeMillis();
                    } else {
                        uploadSession.authorizationRefusals++;
                        uploadSession.lastUpdated = System.currentTimeMillis();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
