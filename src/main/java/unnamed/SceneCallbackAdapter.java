/*
 * Turns callbacks from scene capture and from an HTTP call into values resumed on one
 * Continuation3. Occlusion rect callbacks go through RectsDispatcher. Frame, failure, HTTP and
 * unsupported callbacks resume the continuation directly, and only while it is still active, so
 * callbacks that arrive after completion or cancellation are dropped.
 */
package unnamed;

import com.uxcam.screenshot.screenshotTaker.OcclusionReadyCallback;
import com.uxcam.screenshot.screenshotTaker.SceneFrameCallback;
import com.uxcam.screenshot.screenshotTaker.TimedOcclusionRectsCallback;

import java.io.IOException;
import java.util.List;

public final class SceneCallbackAdapter implements TimedOcclusionRectsCallback, OcclusionReadyCallback, SceneFrameCallback, ResponseCallback {
    public final int kind;
    public final Continuation3 continuation;

    public SceneCallbackAdapter(Continuation3 continuation, int kind) {
        this.kind = kind;
        this.continuation = continuation;
    }

    public final void onRectsReady(List rects) {
        switch (kind) {
            case 0 -> {
                Preconditions.checkNotNullParameter(rects, "rects");
                // Rects are wrapped in RectsReady and handed to RectsDispatcher instead of being
                // resumed here.
                RectsDispatcher.dispatch(continuation, new RectsReady(rects));
            }
            default -> {
                Preconditions.checkNotNullParameter(rects, "rects");
                RectsDispatcher.dispatch(continuation, new RectsReady(rects));
            }
        }
    }

    public final void onRectsUnavailable(String reason) {
        Preconditions.checkNotNullParameter(reason, "reason");
        RectsDispatcher.dispatch(continuation, new RectsUnavailable(reason));
    }

    public final void onSceneFrame(byte[] rgbaBytes, int width, int height, int rowBytes, int rotationDegrees, List rects) {
        Preconditions.checkNotNullParameter(rects, "rects");
        Continuation3 continuation = this.continuation;
        // Guarded by isActive, so a frame that arrives after the continuation completed or was
        // cancelled is dropped.
        if (continuation.isActive()) {
            continuation.resumeWith(new SceneFrame(rgbaBytes, width, height, rowBytes, rotationDegrees, rects));
        }
    }

    public final void onFailed(String message) {
        Preconditions.checkNotNullParameter(message, "reason");
        Continuation3 continuation = this.continuation;
        if (continuation.isActive()) {
            continuation.resumeWith(new RectsFailure(message));
        }
    }

    public final void onResponse(HttpCall call, HttpResponse response) {
        Preconditions.checkNotNullParameter(call, "call");
        Preconditions.checkNotNullParameter(response, "response");
        Continuation3 continuation = this.continuation;
        try {
            // The status code and the Retry-After header value are mapped together into a Failure
            // result.
            Failure result = ScreenUtils.mapHttpStatus(response.statusCode, HttpResponse.header(response, "Retry-After"));
            if (continuation.isActive()) {
                continuation.resumeWith(result);
            }
        } catch (Throwable th) {
            // If mapping or resuming throws, closeFinally closes the response with that throwable
            // and the throwable is rethrown. The close below is then skipped, so the response is
            // closed exactly once on either path.
            try {
                throw th;
            } finally {
                Preconditions.closeFinally(response, th);
            }
        }
        // On the normal path the response is closed after resuming, whether or not the
        // continuation was still active.
        response.close();
    }

    public final void onFailure(HttpCall call, IOException e) {
        Preconditions.checkNotNullParameter(call, "call");
        Preconditions.checkNotNullParameter(e, "e");
        Continuation3 continuation = this.continuation;
        if (continuation.isActive()) {
            // Network failures become a Retry with delay 0 and a message such as
            // "SocketTimeoutException: timeout", falling back to "Network error" when the
            // exception has no message.
            continuation.resumeWith(new Retry(0L, (e.getClass().getSimpleName() + ": " + (e.getMessage() != null ? e.getMessage() : "Network error")), 6));
        }
    }

    public final void onUnsupported() {
        Continuation3 continuation = this.continuation;
        if (continuation.isActive()) {
            // Unsupported capture resumes the continuation with the FrameSentinel singleton.
            continuation.resumeWith(FrameSentinel.INSTANCE);
        }
    }
}
