/*
 * Packs one of eight deferred jobs into a single Runnable. The constructor stores four untyped
 * arguments and a type code, and run casts the arguments to the types that code's branch needs.
 * Branch 0 queues an event on a transport backend, branch 3 delivers a delayed result only if its
 * generation still matches, branch 4 renders PDF pages and posts them to the main looper, and
 * branch 5 fills a holder and releases a latch. The default branch post-processes a recorded video
 * and hands it to upload, while branches 1, 2 and 6 only forward to static methods.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.uxcam.screenaction.log.Verbose;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

public final class TaskRunnable implements Runnable {
    /**
     * The four arguments have no fixed type. Their meaning and order depend on taskType, and a
     * mismatch shows up only as a ClassCastException when run casts them.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Selects the branch in run: values 0 to 6 have their own cases, and any other value, negative
     * ones included, falls to the default video branch.
     */
    public final int taskType;

    public TaskRunnable(Object first, Object second, Object third, Object fourth, int taskType) {
        this.taskType = taskType;
        this.arg0 = first;
        this.arg1 = second;
        this.arg2 = third;
        this.arg3 = fourth;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                BackendExecutor backendExecutor = (BackendExecutor) this.arg0;
                TransportContext transportDestination = (TransportContext) this.arg1;
                String backendName = transportDestination.backendName;
                TransportScheduleCallback taskCallback = (TransportScheduleCallback) this.arg2;
                EventInternal eventPayload = (EventInternal) this.arg3;
                // Calling getClass() throws NullPointerException at once if the executor is null,
                // and this happens outside the try, so the callback is not told.
                backendExecutor.getClass();
                Logger logger = BackendExecutor.LOGGER;
                try {
                    TransportBackend backend = backendExecutor.encoder.getBackend(backendName);
                    // A missing backend is not treated as an exception: it is logged, reported to
                    // the callback as an IllegalArgumentException, and nothing is queued.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        taskCallback.onSchedule(new IllegalArgumentException(message));
                        return;
                    } else {
                        // SendTask carries the decorated event, not the original payload. The
                        // idGenerator field is cast to SerialExecutor, and a failed cast or
                        // execute lands in the catch below and reaches the callback.
                        EventInternal decorated = backend.decorate(eventPayload);
                        Executor2 workGuard = backendExecutor.idGenerator;
                        SendTask sendTask = new SendTask(backendExecutor, transportDestination, decorated, 2);
                        SerialExecutor serialExecutor = (SerialExecutor) workGuard;
                        serialExecutor.execute(sendTask);
                        // A null result means only that the SendTask was handed to execute; it
                        // says nothing about whether the send itself succeeds.
                        taskCallback.onSchedule(null);
                        return;
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    taskCallback.onSchedule(e);
                    return;
                }
            case 1:
                // Cases 1, 2 and 6 only cast the four arguments in order and pass them to a static
                // method of the named class.
                FlutterFirebaseCorePlugin.k((FlutterFirebaseCorePlugin) this.arg0, (GeneratedAndroidFirebaseCore.CoreFirebaseOptions) this.arg1, (String) this.arg2, (TaskCompletionSource) this.arg3);
                return;
            case 2:
                FlutterFirebaseCrashlyticsPlugin.i((FlutterFirebaseCrashlyticsPlugin) this.arg0, (Map) this.arg1, (Handler) this.arg2, (TaskCompletionSource) this.arg3);
                return;
            case 3:
                DelayedTaskScheduler delayedTaskScheduler = (DelayedTaskScheduler) this.arg0;
                Callback2 resultCallback = (Callback2) this.arg1;
                String payload = (String) this.arg2;
                IntHolder holder = (IntHolder) this.arg3;
                boolean matches;
                // The generation compare and the clearing of pending and bookingId happen under
                // the scheduler's monitor, so they form one step against other code that locks the
                // same object. Example: the task captured holder.value 4 but generation is now 5,
                // so matches is false and neither the fields nor the callback are touched.
                synchronized (delayedTaskScheduler) {
                    if (delayedTaskScheduler.generation != holder.value) {
                        matches = false;
                    } else {
                        delayedTaskScheduler.pending = null;
                        delayedTaskScheduler.bookingId = null;
                        matches = true;
                    }
                }
                // the callback runs outside the lock
                if (matches) {
                    resultCallback.invoke(payload);
                }
                return;
            case 4:
                CrashReporter crashReporter = (CrashReporter) this.arg0;
                byte[] pdfBytes = (byte[]) this.arg1;
                ArrayList pages = (ArrayList) this.arg2;
                Double scale = (Double) this.arg3;
                String error;
                try {
                    File cacheDir = crashReporter.context.getCacheDir();
                    error = null;
                    // PdfRenderer needs a file descriptor rather than a byte array, so the bytes
                    // are written to a temp file in the cache dir and read back. dup gives the
                    // renderer its own descriptor, separate from the input stream's.
                    File tempFile = File.createTempFile("printing", null, cacheDir);
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    fileOutputStream.write(pdfBytes);
                    fileOutputStream.close();
                    FileInputStream fileInputStream = new FileInputStream(tempFile);
                    ParcelFileDescriptor descriptor = ParcelFileDescriptor.dup(fileInputStream.getFD());
                    PdfRenderer pdfRenderer = new PdfRenderer(descriptor);
                    // Deleting right after opening removes the name from the cache dir, while the
                    // data stays readable through the open descriptors. A failed delete is only
                    // logged, and rendering goes on.
                    if (!tempFile.delete()) {
                        Log.e("PDF", "Unable to delete temporary file");
                    }
                    // With a page list, only those indices are rendered, in list order: [2, 0]
                    // renders page 2 and then page 0. With null, every page is rendered from 0 up.
                    int pageCount = pages != null ? pages.size() : pdfRenderer.getPageCount();
                    for (int i = 0; i < pageCount; i++) {
                        PdfRenderer.Page page = pdfRenderer.openPage(pages == null ? i : ((Integer) pages.get(i)).intValue());
                        // Sizes are truncated toward zero after scaling: a 612 by 792 page at
                        // scale 2.0 gives a 1224 by 1584 bitmap, and the same scale goes into the
                        // matrix so the page fills the bitmap.
                        Integer width = Integer.valueOf((int) (page.getWidth() * scale.doubleValue()));
                        Integer height = Integer.valueOf((int) (page.getHeight() * scale.doubleValue()));
                        Matrix matrix = new Matrix();
                        float floatValue = scale.floatValue();
                        matrix.setScale(floatValue, floatValue);
                        Bitmap bitmap = Bitmap.createBitmap(width.intValue(), height.intValue(), Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, matrix, 1);
                        page.close();
                        // Four bytes per pixel matches ARGB_8888, so the buffer exactly fits the
                        // copied pixels: 1224 * 4 * 1584 = 7,755,264 bytes. The bitmap is recycled
                        // once its pixels are in the buffer.
                        ByteBuffer buffer = ByteBuffer.allocate(width.intValue() * 4 * height.intValue());
                        bitmap.copyPixelsToBuffer(buffer);
                        bitmap.recycle();
                        // Each page goes to the main looper as its own FrameCallback with its
                        // buffer and size, while rendering continues on this thread.
                        new Handler(Looper.getMainLooper()).post(new FrameCallback(crashReporter, buffer, width.intValue(), height.intValue(), 1));
                    }
                    pdfRenderer.close();
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = e.getMessage();
                }
                // Posted after the loop on the same main looper, so it queues behind every page
                // frame. error is null on success and holds the message when an IOException was
                // caught; IOException is the only exception caught here.
                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(crashReporter, error, 0));
                return;
            case 5:
                SerializableHolder serializableHolder = (SerializableHolder) this.arg0;
                SensitiveViewRegistryImpl sensitiveViewRegistryImpl = (SensitiveViewRegistryImpl) this.arg1;
                CaptureRoot request = (CaptureRoot) this.arg2;
                CountDownLatch countDownLatch = (CountDownLatch) this.arg3;
                // The snapshot is stored before countDown, so a thread released from await on this
                // latch sees the filled value.
                serializableHolder.value = sensitiveViewRegistryImpl.buildSnapshot(request);
                countDownLatch.countDown();
                return;
            case 6:
                UserMetadata.c((UserMetadata) this.arg0, (String) this.arg1, (Map) this.arg2, (List) this.arg3);
                return;
            default:
                BridgeHelper bridgeHelper = (BridgeHelper) this.arg0;
                File file = (File) this.arg1;
                EncoderConfig2 encoderSettings = (EncoderConfig2) this.arg2;
                SessionUploadManager sessionUploadManager = (SessionUploadManager) this.arg3;
                bridgeHelper.getClass();
                try {
                    File originalFile = null;
                    // Remuxed output goes to the settings' outputFile. Without settings it goes to
                    // video.mp4 in the input's directory, so a file in directory d gets
                    // d/video.mp4, and a file with no parent gets a null target.
                    if (FileUtils.needsRemux(file)) {
                        File outputFile;
                        if (encoderSettings != null) {
                            outputFile = encoderSettings.outputFile;
                        } else {
                            File parentFile = file.getParentFile();
                            outputFile = parentFile == null ? null : new File(parentFile, "video.mp4");
                        }
                        File remuxed = H264ToMp4Remuxer.remux(file, outputFile);
                        // A null or missing remux result throws, so the failure path runs and the
                        // raw input stays on disk.
                        if (remuxed != null && remuxed.exists()) {
                            originalFile = file;
                            file = remuxed;
                        } else {
                            throw new IOException("Remux failed");
                        }
                    }
                    if (encoderSettings != null && encoderSettings.encrypted && file.exists()) {
                        file = BridgeHelper.encryptAndZipVideo(file);
                    }
                    // The raw input is deleted only after the remux succeeded and encryption did
                    // not throw.
                    if (originalFile != null && originalFile.exists()) {
                        originalFile.delete();
                    }
                    sessionUploadManager.notifyUploadOrchestrator(file);
                    HashMap params = new HashMap();
                    // Builds "[ Video Post-Processing Complete ]". The encrypted entry reads false
                    // when there are no settings, and the size is that of the file actually handed
                    // to upload.
                    String event = "[ #event# ]".replace("#event#", "Video Post-Processing Complete");
                    params.put("site_of_error", "VideoPostProcessor::process()");
                    params.put("encrypted", String.valueOf(encoderSettings != null && encoderSettings.encrypted));
                    params.put("final_file_size", String.valueOf(file.length()));
                    SdkHelpers.logInfo(event, params);
                    return;
                } catch (Exception e) {
                    // Any exception in the steps above, a failed remux included, ends here. It is
                    // logged twice, the session is recorded with the store file's length and
                    // false, and markFinished receives the exception last.
                    HashMap errorParams = new HashMap();
                    String errorEvent = "[ #event# ]".replace("#event#", "EXCEPTION");
                    errorParams.put("site_of_error", "VideoPostProcessor::process()");
                    errorParams.put("reason", e.getMessage());
                    SdkHelpers.logError(errorEvent, errorParams);
                    Verbose.debugE(new ErrorLogMessage(9, e), Verbose.LogTag.SCREEN_RECORDING);
                    ((EncoderListener) sessionUploadManager.holder).controller.telemetry.recordSessionComplete(((File) sessionUploadManager.store).length(), false);
                    // Recovery bookkeeping runs only when an app context is set. With the
                    // crash_safe_video flag on and the store still needing a remux, the store is
                    // registered for recovery; otherwise the local session's video is marked
                    // missing.
                    if (AppContextHolder.context != null) {
                        if (FeatureFlags.isEnabled("crash_safe_video") && FileUtils.needsRemux((File) sessionUploadManager.store)) {
                            ScreenVideoController screenVideoController = ((EncoderListener) sessionUploadManager.holder).controller;
                            RecorderConfig recorderConfig = screenVideoController.sessionContext;
                            AppHelper.updateRecoveryVideo(recorderConfig.localSessionId, recorderConfig.backendSessionId, (File) sessionUploadManager.store, false, 1, screenVideoController.encoderConfig.encrypted);
                        } else {
                            AppHelper.markVideoMissing(((EncoderListener) sessionUploadManager.holder).controller.sessionContext.localSessionId);
                        }
                    }
                    ((EncoderListener) sessionUploadManager.holder).controller.markFinished(null, e);
                    return;
                }
        }
    }
}
