package unnamed

import com.uxcam.screenaction.log.Verbose
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.IOException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Resolves and caches the upload authorization of one session, taken either
 * from a stored response or from a backend verification. As the session's
 * UploadAction it sends the session's files with that authorization.
 */
class UploadAuthorizer(
    val store: UploadExecutor,
    val session: SessionConfig,
    val token: String?,
    val response: SessionUploadManager?,
) : UploadAction {
    val mutex = Mutex()
    var result: UploadResponse? = null
    var rejected = false

    /**
     * Returns the cached authorization, else the stored response, else the
     * result of a backend verification; the outcome is cached.
     */
    suspend fun resolveAuthorization(): UploadResponse? = mutex.withLock {
        // Any cached outcome is returned as is, an error response included.
        result?.let { cached -> return@withLock cached }
        val cachedResponse = response
        if (cachedResponse != null) {
            val responseData = cachedResponse.data
            val sessionId = cachedResponse.sessionId
            // The verifier cache is invalidated only when there is a session id and the store
            // applied the change.
            if (sessionId != null && persistAuthorization(responseData.toString())) {
                store.verifier.value.invalidateSessionCache(sessionId)
            }
            // The stored response is used and cached even when persisting it failed.
            return@withLock ResponseSuccess(responseData).also { result = it }
        }

        val fresh = requestBackendAuthorization()
        result = fresh
        fresh
    }

    /**
     * Handles the rejection of [d] if it is still the cached authorization:
     * the stored authorization is cleared and at most one fresh backend
     * verification is requested. Returns null when there is nothing to report.
     */
    suspend fun authorizeUpload(
        d: ResponseSuccess,
        e: DebitRecord,
        f: String,
    ): EncodedFrame? = mutex.withLock {
        // Compared by identity, so a rejection of an older response that has since been replaced
        // does nothing; concurrent rejections of one response clear and re-verify only once.
        if (result !== d) return@withLock null

        persistAuthorization(null)
        session.backendId?.let(store.verifier.value::invalidateSessionCache)

        val backendSessionId = token
        // With no backend session token no verification can be requested, so the claim is released
        // and the session file is not kept.
        if (StringUtils.isNullOrBlank(backendSessionId)) {
            return@withLock EncodedFrame(
                shouldRetry = false,
                errorMessage = "$f; stored authorization rejected, awaiting SDK start",
                shouldPreserveSessionFile = false,
                shouldReleaseClaim = true,
            )
        }

        // Only one fresh verification is attempted per instance.
        if (rejected) return@withLock EncodedFrame(false, f)
        // The debit must be stored before the single verification attempt; if it isn't, the
        // attempt is not used up because rejected stays false.
        if (!e.persistDebit(false)) {
            return@withLock EncodedFrame(
                shouldRetry = false,
                errorMessage = f,
                retryDelayOverrideMs = FailureReason.DEBIT_NOT_PERSISTED,
            )
        }
        // Set before the request, so the attempt counts even if the request throws.
        rejected = true
        result = requestBackendAuthorization()
        null
    }

    /**
     * Stores [s] as the session's upload authorization; true when the change
     * was applied. I/O failures are logged and reported as false.
     */
    fun persistAuthorization(s: String?): Boolean = try {
        // Only MutationResult.APPLIED gives true; any other mutation result gives false.
        store.mutateSession(session.sessionId, SessionConfigLambda(s, 0)) == MutationResult.APPLIED
    } catch (exception: IOException) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "[EXECUTOR] Upload authorization not persisted for ${session.sessionId}: ${exception.message}",
                    Verbose.LogLevel.WARNING,
                    Verbose.LogTag.DEFAULT,
                )
            } catch (logFailure: Exception) {
                logFailure.printStackTrace()
            }
        }
        false
    }

    /**
     * Verifies the backend session and turns the outcome into an upload
     * response; successful upload tokens are persisted.
     */
    suspend fun requestBackendAuthorization(): UploadResponse {
        // Without a backend session id no verification is possible, so the error is final.
        val backendSessionId = session.backendId ?: return ErrorResponse(
            6,
            "Backend session ID unavailable",
            retryable = false,
        )
        val ea = suspendCoroutineUninterceptedOrReturn<VerificationResult> {
            AnalyticsUtils.withContextCoroutine(
                IoDispatcher.INSTANCE,
                BackgroundTaskCoroutine(backendSessionId, store.verifier.value, token, null, 11),
                Coroutines.toRuntime(it as Continuation<Any?>),
            )
        }
        return when (ea) {
            is PolicyRefused -> ErrorResponse(
                6,
                "Recording refused: ${ea.refusal}",
                retryable = false,
            )
            is SettingsSuccessResult -> ea.s3Metadata?.let { metadata ->
                persistAuthorization(metadata)
                // The persist result is not checked; the tokens are returned either way.
                ResponseSuccess(JSONObject(metadata))
            } ?: run {
                // Result codes 4, 5, 6 and 12 are not retried.
                val code = ea.metadata.resultCode
                val serverListenerRefused = code == 4 ||
                    code == 5 ||
                    code == 6 ||
                    code == 12
                ErrorResponse(
                    4,
                    "Backend verification succeeded but did not provide upload tokens (resultCode=$code)",
                    retryable = !serverListenerRefused,
                )
            }
            is VerificationFailure -> {
                // Marked as a debit only when a network error actually came from the network.
                val networkFailure = ea.fromNetwork && ea.errorType == VerificationErrorType.NETWORK_ERROR
                val retryableCode = when (ea.resultCode) {
                    2, 3, 7, 8, 9, 10, 11, 13, 15, 16 -> true
                    else -> false
                }
                ErrorResponse(
                    errorCode = ea.errorMessage ?: ea.errorType.name,
                    retryable = retryableCode,
                    debit = networkFailure,
                )
            }
        }
    }

    /** Sends [file] with [uploadFile]: its EncodedFrame, or COROUTINE_SUSPENDED until [continuation] gets it. */
    override fun upload(
        step: UploadStep,
        request: SessionRequest2,
        file: File,
        kind: ArtifactKind,
        tracker: DebitRecord,
        continuation: Continuation4<*>,
    ): Any? {
        val body: suspend () -> UploadResult = { uploadFile(file, kind, tracker) }
        return body.startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(continuation))
    }

    /**
     * Posts [file] (the session's data, or its video) with the upload form of the resolved
     * authorization. A failed authorization ends the step. An upload refused with 401 or 403 goes
     * to authorizeUpload, which clears the stored authorization and re-verifies at most once;
     * the step is then retried.
     */
    suspend fun uploadFile(file: File, kind: ArtifactKind, tracker: DebitRecord): UploadResult {
        val authorization = resolveAuthorization()
        if (authorization !is ResponseSuccess) {
            val error = authorization as ErrorResponse?
            return EncodedFrame(
                false,
                error?.message ?: "Upload authorization unavailable",
                error?.fatal ?: false,
                error?.retryable ?: true,
            )
        }
        // The sections of the upload form and the content types are those FileUploader uses.
        val video = kind == ArtifactKind.VIDEO
        val section = if (video) "video" else "data"
        val contentType = if (video) SwitchFunction.VIDEO_MIME_OR_ZIP else SwitchFunction.ZIP_MIME_OR_TEXT
        val uploader = S3Uploader(
            UploadDescriptor(section, section, null, contentType),
            ReportAttachmentFunction.KEY_WRAPPER,
            HttpUploader(),
        )
        val failure = suspendCancellableCoroutine<FailureResult3?> { cont ->
            uploader.uploadFile(file, authorization.data, object : FileTaskListener {
                override fun onUploadSuccess(result: SuccessResult) = cont.resume(null)

                override fun onUploadFailure(error: FailureResult3) = cont.resume(error)
            })
        }
        if (failure == null) return EncodedFrame(true, null)
        val message = "Upload of ${file.name} failed: ${failure.message}"
        if (failure.code == 401 || failure.code == 403) {
            return authorizeUpload(authorization, tracker, message) ?: EncodedFrame(false, message)
        }
        return EncodedFrame(false, message, !failure.retryable, failure.retryable)
    }
}
