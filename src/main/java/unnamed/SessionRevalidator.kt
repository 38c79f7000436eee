/*
 * Re-verifies sessions recorded offline so they can gain a backend identity. The batch pass skips
 * sessions that already hold a valid backend id and verifies the rest one at a time, counting
 * adoptions. A session that throws is logged and does not stop the loop. revalidateOne first
 * resolves upload authorization, then runs an artifact check and a finalize probe concurrently and
 * merges their results into one UploadOutcome.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class SessionRevalidator {

    /** Tries to adopt a backend identity for every offline session. */
    suspend fun revalidateBatch(list: ArrayList<SessionRequest2>, core: UploadExecutor, s: String) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "Starting batch re-verification of ${list.size} offline sessions",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.DEFAULT
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var adopted = 0
        for (item in list) {
            try {
                // Already-adopted sessions are skipped without being counted, so the closing log's
                // adopted count can be below the list size even when nothing failed.
                if(AppContextHolder.isValidId(item.backendId)){
                    continue
                }
                val wasAdopted = reverifySession(core, s, item)
                if (wasAdopted) adopted++
            } catch (e: Exception) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            " $e: Failed to re-verify session ${item.localSessionId}",
                            Verbose.LogLevel.ERROR,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "Batch re-verification complete: $adopted/${list.size} adopted a backend identity",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.DEFAULT
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Verifies the offline session [item] (recorded without a backend session) with the app key
     * [appKey]. On success the session adopts the backend session id of the answer, which is
     * stored on its upload record with the upload tokens; true when it was adopted.
     */
    suspend fun reverifySession(core: UploadExecutor, appKey: String, item: SessionRequest2): Boolean {
        val verifier = core.verifier.value
        val call = verifier.contextBuilder.buildSessionFrom(SessionInfo2(null, 1))
        // Runs ScopedTask on the IO dispatcher with the app key; if the task cannot finish at
        // once, this suspends until it resumes with the result.
        val result = suspendCoroutineUninterceptedOrReturn<VerificationResult> {
            AnalyticsUtils.withContextCoroutine(
                IoDispatcher.INSTANCE,
                ScopedTask(call, verifier, appKey, null, 5),
                Coroutines.toRuntime(it as Continuation<Any?>),
            )
        }
        // Any result other than SettingsSuccessResult, or a success whose id fails isValidId,
        // leaves the stored record untouched and returns false.
        if (result !is SettingsSuccessResult) return false
        val backendId = result.verifiedSettings.id
        if (!AppContextHolder.isValidId(backendId)) return false
        val tokens = result.s3Metadata
        val applied = core.mutateSession(item.localSessionId, Callback2 { record ->
            (record as UploadSession).setFallbackIds(backendId, null)
            if (tokens != null) record.uploadAuthorization = tokens
            Unit
        }) == MutationResult.APPLIED
        // The in-memory request takes the id only when the stored record was changed, so the two
        // stay in step.
        if (applied) item.backendId = backendId
        return applied
    }

    /** Re-verifies one session, running the artifact and finalize checks concurrently. */
    suspend fun revalidateOne(
        scope: CoroutineContextProvider,
        executor: UploadExecutor,
        session: SessionRequest2,
        authorizer: UploadAuthorizer,
        uploadSession: UploadSession
    ): UploadOutcome {
        // Both gates track the same local session and differ only in offloadChunking; gate serves
        // the artifact and fallback paths, gate2 the finalize path.
        val gate = DebitRecord(executor, session.localSessionId, offloadChunking = false)
        val gate2 = DebitRecord(executor, session.localSessionId, offloadChunking = true)
        val checkVideo = session.hasVideo && !session.videoUploaded

        val authorization = authorizer.resolveAuthorization()
        // An authorization error ends the call before any job starts: complete sessions get a
        // finalize outcome, others a fallback outcome, and neither artifact nor video counts as
        // processed.
        if (authorization is ErrorResponse) {
            val failure = EncodedFrame(false, authorization.message, authorization.fatal, authorization.retryable)
            val out = if (session.isComplete)
                UploadExecutor.finalizeVideoOutcome(
                    executor,
                    session,
                    failure,
                    gate2
                ) else UploadExecutor.fallbackOutcome(
                executor,
                failure,
                gate
            )
            return UploadOutcome(out, false, false)
        }

        // Example: 9 video failures with 1 refusal is still within budget, while 10 failures or 2
        // refusals exhaust it.
        val budgetExhausted = uploadSession.videoFailureCount >= 10 || uploadSession.videoAuthorizationRefusals >= 2
        // Null means no video problem: video is not needed, or it is within budget and the file is
        // usable; an unready video gives a retryable, non-fatal failure.
        val videoFailure: EncodedFrame? =
            if (!checkVideo) null else if (!budgetExhausted) {
                if (!session.videoReady) EncodedFrame(
                    false,
                    "Video is not ready",
                    false,
                    true
                ) else if (FileUtils.isUsableFile(session.videoPath)) null else executor.checkArtifact(
                    session,
                    "Video file missing, unreadable or empty"
                )
            } else executor.checkArtifact(session, "Video upload budget exhausted")

        // Both jobs are launched before either is awaited, so the artifact check and the finalize
        // probe run concurrently.
        val artifactJob = AnalyticsUtils.launchUnconfined(
            scope,
            DomCaptureContinuation(session, executor, authorizer, gate, null)
        )

        val finalizeJob = AnalyticsUtils.launchUnconfined(
            scope,
            FinalizeProbe(checkVideo, videoFailure, executor, session, authorizer, gate2, null)
        )


        val artifactResult = artifactJob.await() as EncodedFrame?
        val finalizeResult = finalizeJob.await() as EncodedFrame?

        val outcome: EncodedFrame = run {
            // An artifact failure wins over a finalize failure, and a null result counts as no
            // failure; for example, a null artifact result plus a failed finalize yields the
            // finalize failure.
            if (artifactResult != null && !artifactResult.success) return@run artifactResult
            if (finalizeResult != null && !finalizeResult.success) return@run finalizeResult
            EncodedFrame(true, null)
        }

        val imageProcessed = artifactResult != null && artifactResult.success
        // Video counts as processed only when the probe succeeded without being skipped.
        val videoProcessed = finalizeResult != null && finalizeResult.success && !finalizeResult.skipped

        return UploadOutcome(outcome, imageProcessed, videoProcessed)
    }
}
