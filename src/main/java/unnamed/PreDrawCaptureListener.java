/*
 * Runs one capture step the next time the view tree is about to draw, and finishes the suspended
 * continuation with a result, a failure or a retry. On its first call it unregisters itself. It
 * gives up with a no-op payload when the view is hidden, and it fails when the bitmap's
 * orientation differs from the display's. Otherwise it gathers an optional DOM snapshot, a
 * background job and scroll offsets into a MemoryBlock and hands them to a FrameSyncTask posted on
 * the Choreographer. Failures while gathering are retried through the main handler while attempts
 * is below 3. onPreDraw returns true on every path, so the draw is never cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.Map;

public final class PreDrawCaptureListener implements ViewTreeObserver.OnPreDrawListener {
  public final Continuation3 continuation;
  public final ViewTreeObserver viewTreeObserver;
  public final SerializableHolder resultHolder;
  public final View view;
  public final CaptureOptions request;
  public final Bitmap bitmap;
  public final IntHolder attempts;
  public final OverlayCapturer collector;
  public final SerializableHolder frameCallbackHolder;
  public final long startedAtMillis;
  public final SerializableHolder retryHolder;
  public final Window window;

  public PreDrawCaptureListener(Continuation3 continuation, ViewTreeObserver viewTreeObserver, SerializableHolder resultHolder,
      View view, CaptureOptions request, Bitmap bitmap, IntHolder attempts, OverlayCapturer collector,
      SerializableHolder frameCallbackHolder, long startedAtMillis, SerializableHolder retryHolder, Window window) {
    this.continuation = continuation;
    this.viewTreeObserver = viewTreeObserver;
    this.resultHolder = resultHolder;
    this.view = view;
    this.request = request;
    this.bitmap = bitmap;
    this.attempts = attempts;
    this.collector = collector;
    this.frameCallbackHolder = frameCallbackHolder;
    this.startedAtMillis = startedAtMillis;
    this.retryHolder = retryHolder;
    this.window = window;
  }

  @Override
  public final boolean onPreDraw() {
    SerializableHolder retryHolder = this.retryHolder;
    OverlayCapturer collector = this.collector;
    Bitmap bitmap = this.bitmap;
    ViewTreeObserver observer = this.viewTreeObserver;
    CaptureOptions request = this.request;
    IntHolder attempts = this.attempts;
    Continuation3 continuation = this.continuation;
    // When the continuation is no longer active nothing runs, and the listener is removed only
    // inside this branch.
    if (continuation.isActive()) {
      try {
        // Removal is guarded by isAlive and wrapped in try because a ViewTreeObserver that is no
        // longer alive throws IllegalStateException.
        if (observer.isAlive()) {
          observer.removeOnPreDrawListener(this);
        }
      } catch (Exception ignored) {
      }

      this.resultHolder.value = null;
      if (!ScreenUtils.isViewVisible(this.view)) {
        if (continuation.isActive()) {
          NoopScope noopScope = NoopScope.INSTANCE;
          continuation.resumeWith(new PixelCopyCapturePayload(noopScope, null));
        }
      } else {
        Exception failure;
        measure: {
          DomSnapshot snapshot;
          try {
            DisplayMetrics displayMetrics = request.getActivity().getResources().getDisplayMetrics();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // The bitmap's orientation no longer matches the display's
            if (widthPixels > 0 && heightPixels > 0 && width > height != widthPixels > heightPixels) {
              if (continuation.isActive()) {
                String message = "Bitmap dimensions stale after rotation: bitmap=" + width + "x" + height
                    + " display=" + widthPixels + "x" + heightPixels;
                CaptureException exception = new CaptureException(message, (Exception) null);
                ExceptionFailure staleFailure = new ExceptionFailure(exception, -1, attempts.value);
                continuation.resumeWith(new PixelCopyCapturePayload(staleFailure, null));
              }

              return true;
            }

            try {
              CaptureRequest domRequest = request.domRequest;
              if (domRequest != null) {
                snapshot = domRequest.createSnapshot(request);
              } else {
                snapshot = null;
              }
            } catch (Exception ignored) {
              snapshot = null;
            }
          } catch (Exception ex) {
            failure = ex;
            break measure;
          }

          SuspendingSource job = null;
          try {
            try {
              kotlinx.coroutines.MainCoroutineDispatcher mainDispatcher = CoroutineScopes.main;
              job = AnalyticsUtils.launchUnconfined(AnalyticsUtils.newScopeWithJob(DefaultDispatcher.INSTANCE),
                  new SuspendTask(request, null, 1));
            } catch (Exception ignored) {
            }

            EmptyMap emptyMap = EmptyMap.INSTANCE;
            long uptimeMillis = SystemClock.uptimeMillis();
            Map measurements;
            if (collector.getConfig().scrollCheckEnabled) {
              try {
                measurements = collector.collectScrollOffsets(request.windows);
              } catch (Exception ignored) {
                measurements = emptyMap;
              }
            } else {
              measurements = emptyMap;
            }
            MemoryBlock frameInput = new MemoryBlock(snapshot, measurements, uptimeMillis, emptyMap, job);
            Choreographer choreographer = Choreographer.getInstance();
            CaptureOptions captureOptions = this.request;
            long startedAtMillis = this.startedAtMillis;
            Window window = this.window;
            Bitmap frameBitmap = this.bitmap;
            FrameSyncTask frameTask = new FrameSyncTask(continuation, collector, frameInput, captureOptions, startedAtMillis, attempts, retryHolder, window, frameBitmap);
            // The task is stored before it is posted, so the holder already refers to it when the
            // frame callback runs.
            this.frameCallbackHolder.value = frameTask;
            choreographer.postFrameCallback(frameTask);
            return true;
          } catch (Exception ex) {
            failure = ex;
          }
        }

        // Retries after attempts.value times 50 ms, for example 50 ms at 1 and 100 ms at 2. This
        // method never changes attempts.value. At 3 or more it resumes with a CaptureException
        // that wraps the last failure.
        if (attempts.value < 3) {
          collector.getMainHandler().postDelayed(new CaptureRunnable(retryHolder, 0), attempts.value * 50L);
        } else {
          String message = "Measurement collection failed after " + attempts.value + " attempts: " + failure.getMessage();
          CaptureException exception = new CaptureException(message, failure);
          ExceptionFailure exceptionFailure = new ExceptionFailure(exception, -1, attempts.value);
          continuation.resumeWith(new PixelCopyCapturePayload(exceptionFailure, null));
        }
      }
    }

    return true;
  }
}
