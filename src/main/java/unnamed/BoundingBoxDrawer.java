/*
 * Draws every rectangle of a received list onto a canvas with the renderer's fill paint. It then
 * completes the continuation with Unit once the list is drawn, or with a wrapped failure as soon
 * as any step throws. The constructor captures the renderer, the continuation and the canvas, and
 * invoke runs the whole loop.
 */
package unnamed;

import kotlin.Unit;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;

public final class BoundingBoxDrawer extends LambdaBase implements Callback2 {
    public final Canvas canvas;
    public final OcclusionRenderer renderer;
    public final Continuation3 value;

    public BoundingBoxDrawer(OcclusionRenderer occlusionRenderer, Continuation3 continuation3, Canvas canvas) {
        super(1);
        this.renderer = occlusionRenderer;
        this.value = continuation3;
        this.canvas = canvas;
    }

    @Override // unnamed.Callback2
    public final Object invoke(Object obj) {
        List list = (List) obj;
        OcclusionRenderer occlusionRenderer = this.renderer;
        Continuation3 continuation3 = this.value;
        Preconditions.checkNotNullParameter(list, "boundingBoxes");
        Canvas canvas;
        Iterator iterator;
        // Each stage has its own catch, so an exception from creating the iterator, from hasNext
        // or from drawing resumes the continuation with a failure instead of escaping; invoke
        // itself still returns Unit.
        try {
            canvas = this.canvas;
            iterator = list.iterator();
        } catch (Exception th) {
            continuation3.resumeWith(SdkHelpers.wrapFailure(th));
            return Unit.INSTANCE;
        }
        int i = 0;
        while (true) {
            boolean have_next;
            try {
                have_next = iterator.hasNext();
            } catch (Exception th) {
                continuation3.resumeWith(SdkHelpers.wrapFailure(th));
                return Unit.INSTANCE;
            }
            try {
                if (have_next) {
                    Object item = iterator.next();
                    // i counts drawn items and only turns negative after Integer.MAX_VALUE
                    // increments, which is reported as index overflow.
                    if (i < 0) {
                        ListUtilsKt.throwIndexOverflow();
                        throw null;
                    }
                    i++;
                    // Each element must be a Rect; any other type throws ClassCastException, which
                    // the catch below turns into a failure result.
                    canvas.drawRect((Rect) item, occlusionRenderer.fillPaint);
                } else {
                    // The end of the list builds a detail string, for example "blocks=3" for three
                    // rectangles, checks it is non-null and resumes the continuation with success.
                    CaptureHelper captureHelper = occlusionRenderer.diagnosticsLogger;
                    StringBuilder sb = new StringBuilder();
                    sb.append("blocks=");
                    sb.append(list.size());
                    captureHelper.getClass();
                    Preconditions.checkNotNullParameter(sb.toString(), "details");
                    continuation3.resumeWith(Unit.INSTANCE);
                    return Unit.INSTANCE;
                }
            } catch (Exception th) {
                continuation3.resumeWith(SdkHelpers.wrapFailure(th));
                return Unit.INSTANCE;
            }
        }
    }
}
