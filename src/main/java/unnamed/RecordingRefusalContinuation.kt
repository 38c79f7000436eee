package unnamed

import android.graphics.Bitmap
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.io.IOException

class RecordingRefusalContinuation(
    private val refusedPolicy: PolicyRefused,
    private val sessionManager: SessionController,
    private val sessionId: String,
    private val request: SessionRequest
) {

    private suspend fun refuse(): SkippedResult {
        val settingsResult = refusedPolicy.result
        val settingsId = settingsResult?.getVerifiedSettingsId()
        val persisted = SessionUploader.getInstance()
        // Without settings, nothing is persisted or enqueued, but verification is still abandoned
        // and a skipped result is returned.
        if (settingsResult != null) {
            try {
                val refusedDirectory = File(File(FileUtils.getRootUrl(true)), sessionId)
                // This fails when the path cannot become a directory, for example because a file
                // already has that name.
                if (!refusedDirectory.isDirectory && !refusedDirectory.mkdirs()) {
                    throw IOException("Cannot create refused session folder")
                }
                persisted?.persistRefusedSession(
                    sessionId,
                    refusedDirectory,
                    settingsId,
                    CaptureHelper.parseCancelledSessionUrl(settingsResult.rawResponse),
                    System.currentTimeMillis()
                )
                persisted?.enqueueSession(
                    sessionId,
                    refusedPolicy.refusal.code,
                    settingsId
                )
            } catch (exception: IOException) {
                val tag = Verbose.LogTag.VERIFY
                if (Verbose.verboseEnabled) {
                    // A failure while logging is caught so that logging never changes the outcome.
                    try {
                        Verbose.logInternal("[VERIFY_REFUSAL_CANCEL] ${exception.message}", Verbose.LogLevel.WARNING, tag)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Verification is abandoned before the persisted refusal is enqueued. With no uploader
        // instance, both uploader calls are skipped.
        sessionManager.errorReporter.abandonVerification(sessionId)
        if (settingsResult != null) {
            persisted?.enqueueSession(
                sessionId,
                refusedPolicy.refusal.code,
                settingsId
            )
        }
        return SkippedResult(SkipReason.RECORDING_REFUSED, "Server recording policy: ${refusedPolicy.refusal}", request)
    }

    companion object {
        // iteration selects the variant of the result callback
        suspend fun captureWithVariant(
            controller: FrameCaptureController,
            bitmapTracker: CapturePipeline,
            scannerTracker: CaptureOptions,
            reference: Bitmap,
            silentStartHintCollector: Callback2,
            result1: SerializableHolder<SuppressedViewDrawer>,
            result2: SerializableHolder<SuppressedViewDrawer>,
            iteration: Int
        ): Any? =
            controller.captureDomFrameSuspend(
                bitmapTracker,
                scannerTracker,
                reference,
                silentStartHintCollector,
                CaptureResultCallback(result1, result2, iteration)
            )


         suspend fun refuseRecording(
            maskingPolicy: PolicyRefused,
            sessionManager: SessionController,
            sessionId: String,
            originalRequest: SessionRequest
        ): SkippedResult = RecordingRefusalContinuation(
            maskingPolicy,
            sessionManager,
            sessionId,
            originalRequest
        ).refuse()
    }
}
