/*
 * One resumable coroutine body that switches on kind to run one of twelve suspending jobs, each
 * over the object held in captured. invoke builds a fresh instance through create, which casts
 * captured to the type that kind expects and keeps the same kind, then starts it with
 * invokeSuspend(Unit). Every branch uses label as its state. On first entry label is 0, and it is
 * set to 1 before the branch can suspend, so the resumed call only rethrows a delivered failure or
 * returns the delivered value. Any other label throws. Some branches suspend on a prepared
 * continuation that a callback resumes, and others through direct suspending calls.
 */
package unnamed

import android.webkit.WebView
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

/**
 * captured must have the type that kind expects, or the casts in create and invokeSuspend throw
 * ClassCastException.
 */
class SuspendTask(
    @JvmField val captured: Any?,
    completion: Continuation4<*>?,
    @JvmField val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 means not yet started, and 1 means the job has passed its suspension point and awaits
     * resumption.
     */
    @JvmField
    var label = 0

    /**
     * p2 is used directly when it is already a Continuation4, and otherwise it is converted with
     * Coroutines.toRuntime. p1 reaches create, which ignores it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as? Continuation4<*> ?: Coroutines.toRuntime(p2 as Continuation<Any?>)) as SuspendTask).invokeSuspend(Unit)

    /**
     * Copies captured into a new instance with the given completion. Any kind outside 0 to 10
     * lands in the last case, which always builds kind 11.
     */
    override fun create(value: Any?, completion: Continuation4<*>?): Continuation4<*> = when (this.kind) {
        0 -> SuspendTask(this.captured as FrameLockManager?, completion, 0)
        1 -> SuspendTask(this.captured as CaptureOptions?, completion, 1)
        2 -> SuspendTask(this.captured as ResultProvider2?, completion, 2)
        3 -> SuspendTask(this.captured as AwaitableJob?, completion, 3)
        4 -> SuspendTask(this.captured as WebView?, completion, 4)
        5 -> SuspendTask(this.captured as SessionHandle?, completion, 5)
        6 -> SuspendTask(this.captured as SessionController?, completion, 6)
        7 -> SuspendTask(this.captured as CancelGateway?, completion, 7)
        8 -> SuspendTask(this.captured as LifecycleScopeHolder?, completion, 8)
        9 -> SuspendTask(this.captured as Repository?, completion, 9)
        10 -> SuspendTask(this.captured as SessionStopper?, completion, 10)
        else -> SuspendTask(this.captured as MarkStartFailedTask?, completion, 11)
    }

    /**
     * result is Unit on the first run. On resumption it carries the value or failure that was
     * delivered.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val e = result
        when (this.kind) {
            0 -> {
                var outcome = e
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        val manager = this.captured as FrameLockManager
                        this.label = 1
                        // The job is posted to the manager's main-thread executor, where
                        // ResumeCallback resumes this continuation. Whatever result() yields is
                        // returned unchanged.
                        val continuation = Continuation3(1, RangesKt.intercepted(this))
                        continuation.prepare()
                        manager.mainThreadExecutor.invoke(DispatchAction(22, manager, ResumeCallback(continuation, 0)))
                        outcome = continuation.result()
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                var outcome = e
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        val it = this.captured as CaptureOptions
                        // With no list provider the job ends at once with null and label stays 0.
                        val invoke = it.listProvider ?: return null
                        this.label = 1
                        outcome = invoke.provide(it, this)
                        // label is already 1 when provide suspends, so the later resumption takes
                        // the other branch and returns the delivered value.
                        if (outcome === suspended) return suspended
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The value, whether it came directly from provide or through resumption, is cast
                // to a nullable List.
                return outcome as List<*>?
            }
            2 -> {
                var outcome = e
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        val provider = this.captured as ResultProvider2
                        this.label = 1
                        // process's result is returned directly, so a suspension marker from it
                        // also suspends this coroutine.
                        outcome = provider.process(this)
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        // A null awaitable finishes immediately. The cast requires a
                        // SuspendingFunction; any other AwaitableJob throws ClassCastException.
                        val awaitable = this.captured as AwaitableJob? ?: return null
                        this.label = 1
                        if ((awaitable as SuspendingFunction).suspendOrReturn(this) === suspended) return suspended
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Both the direct path and the resumed path end with Unit, discarding any value
                // the awaitable produced.
                return Unit
            }
            4 -> {
                var outcome = e
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        val webView = this.captured as WebView
                        this.label = 1
                        // As in kind 0, a prepared continuation is resumed later through
                        // ResumeCallback, here in its mode 1.
                        val continuation = Continuation3(1, RangesKt.intercepted(this))
                        continuation.prepare()
                        val callback = ResumeCallback(continuation, 1)
                        // ref.element is set only when this call creates the record, so the catch below
                        // completes the record this call owns.
                        val ref = Ref.ObjectRef<Any?>()
                        // Only the first request for a WebView runs the script; later ones wait on it (at most 8).
                        run request@{
                            synchronized(DomRecorderBridge.lock) {
                                val pending = DomRecorderBridge.pendingRequests
                                val existing = pending.get(webView) as PendingIdentityRequests?
                                if (existing != null) {
                                    // A ninth or later waiting caller is resumed at once with null
                                    // instead of being queued.
                                    if (existing.callbacks.size >= 8) {
                                        callback.invoke(null)
                                    } else {
                                        existing.callbacks.add(callback)
                                    }
                                    return@request
                                }
                                // The record is created and put in the map under the lock before
                                // the script runs, so a concurrent request for the same WebView
                                // finds it and queues behind it.
                                val created = PendingIdentityRequests()
                                created.callbacks.add(callback)
                                pending.put(webView, created)
                                ref.element = created
                            }
                            try {
                                // IdentityCallback gets the WebView and ref, so the script's
                                // answer is tied to the record this call created.
                                webView.evaluateJavascript(
                                    "(function(){var r=window.__uxcamDomRecorder;return r&&r.identity?r.identity():null;})()",
                                    IdentityCallback(webView, ref)
                                )
                            } catch (error: Throwable) {
                                // A throw from evaluateJavascript is not rethrown. Instead the
                                // record this call owns goes to DomRecorderBridge.complete with a
                                // null result.
                                DomRecorderBridge.complete(webView, ref.element as PendingIdentityRequests?, null)
                            }
                        }
                        // Both the caller that started the script and callers that left the
                        // request block early reach this point, and each waits on its own
                        // continuation.
                        outcome = continuation.result()
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            5 -> {
                // outcome stays Unit unless join reports suspension, so a join that finishes at
                // once yields Unit.
                var outcome: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        val handle = this.captured as SessionHandle
                        this.label = 1
                        // The handle is cancelled before joining, so the wait covers only the
                        // winding down of the cancelled work.
                        handle.cancel(null)
                        if (handle.join(this) === suspended) outcome = suspended
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            6 -> {
                var outcome = e
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        val controller = this.captured as SessionController
                        val statusFlow = controller.errorReporter.statusFlow
                        // The wait ends with the first status from statusFlow that is not a
                        // StoppingState, and that status becomes the result.
                        val predicate: suspend (LifecycleState2) -> Boolean = { it !is StoppingState }
                        this.label = 1
                        // Starting the lambda uninterceptedly on this continuation returns either
                        // its value directly or the suspension marker.
                        outcome = suspend { statusFlow.first(predicate) }.startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this))
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            7 -> {
                val suspended = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        this.label = 1
                        // Waits 300000 ms before sweeping. On resumption the label 1 case falls
                        // out of the when and into the same sweep.
                        if (BooleanHash.delayUnit(300000L, this) === suspended) return suspended
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Drop cancelled or failed sessions that finished more than five minutes ago.
                val gateway = this.captured as CancelGateway
                val currentTimeMillis = System.currentTimeMillis()
                val expired = arrayListOf<Any>()
                // For example, a FAILED record with terminalAt 1000 at time 302000 is 301000 ms
                // old, which exceeds 300000, so it is collected. A record exactly 300000 ms old
                // stays. Entries are gathered first and their keys removed in a later pass, so the
                // map is not changed during this iteration.
                for (entry in gateway.sessionStates.entries) {
                    val record = entry.value as LifecycleHolder
                    val completedAt = record.terminalAt
                    if (completedAt != null && currentTimeMillis - completedAt > 300000) {
                        val status = record.state
                        if (status == CancelState.CANCELLED || status == CancelState.FAILED) {
                            expired.add(entry)
                        }
                    }
                }
                val expiredIds = arrayListOf<Any>()
                val entryIterator = expired.iterator()
                while (true) {
                    if (!entryIterator.hasNext()) break
                    expiredIds.add((entryIterator.next() as Map.Entry<*, *>).key as String)
                }
                val idIterator = expiredIds.iterator()
                var cleveCount = 0
                while (true) {
                    if (idIterator.hasNext()) {
                        val sessionId = idIterator.next() as String
                        // Each removal is guarded on its own, so a failing id is logged and the
                        // remaining ids are still processed. cleveCount counts only removals that
                        // did not throw.
                        try {
                            gateway.sessionStates.remove(sessionId)
                            cleveCount++
                            val verbose = Verbose.verboseEnabled
                            if (verbose) {
                                try {
                                    Verbose.Companion.logInternal("[CANCEL_GATEWAY] Cleaned up session state: $sessionId", Verbose.LogLevel.DEBUG, Verbose.LogTag.SESSION)
                                } catch (logError: Exception) {
                                    logError.printStackTrace()
                                }
                            }
                        } catch (error: Exception) {
                            if (Verbose.verboseEnabled) {
                                try {
                                    Verbose.Companion.logInternal(StringBuilder().append("[CANCEL_GATEWAY] Error cleaning up session ").append(sessionId).append(": ").append(error.message).toString(), Verbose.LogLevel.ERROR, Verbose.LogTag.SESSION)
                                } catch (logError: Exception) {
                                    logError.printStackTrace()
                                }
                            }
                        }
                    } else {
                        break
                    }
                }
                if (cleveCount > 0) {
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal("[CANCEL_GATEWAY] Cleaned up $cleveCount completed sessions", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                        } catch (logError: Exception) {
                            logError.printStackTrace()
                        }
                    }
                }
                // cleanupJob is cleared and the rescheduling check is done under jobLock, so this
                // pass drops its job reference before startCleanup may be called.
                val reentrantLock = gateway.jobLock
                reentrantLock.lock()
                try {
                    gateway.cleanupJob = null
                    val collection = gateway.sessionStates.values
                    // Schedule another pass while any session still carries a completion time.
                    if (collection.isNotEmpty()) {
                        val valueIterator = collection.iterator()
                        while (true) {
                            if (valueIterator.hasNext()) {
                                // Records without terminalAt stay but do not trigger another pass.
                                // The first record that has one causes a single startCleanup call.
                                if ((valueIterator.next() as LifecycleHolder).terminalAt != null) {
                                    gateway.startCleanup()
                                    break
                                }
                            } else {
                                break
                            }
                        }
                    }
                    // Returning inside try still runs finally, which releases jobLock.
                    return Unit
                } finally {
                    reentrantLock.unlock()
                }
            }
            8 -> {
                val suspended = COROUTINE_SUSPENDED
                when (this.label) {
                    // On first entry control falls through to start the collection. Label 1 means
                    // the collection finished, and that is treated as an error.
                    0 -> SdkHelpers.throwIfFailure(e)
                    1 -> {
                        SdkHelpers.throwIfFailure(e)
                        throw IllegalStateException("Collection of the lifecycle state flow ended")
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val holder = this.captured as LifecycleScopeHolder
                val flow = holder.lifecycleManager.statusFlow
                val collector = FlowCollector(holder, 3)
                this.label = 1
                // This reports suspension whatever collect returns. A later resumption arrives
                // with label 1 and ends in the IllegalStateException above.
                flow.c.collect(collector, Coroutines.toKotlin(this))
                return suspended
            }
            9 -> {
                val suspended = COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> SdkHelpers.throwIfFailure(e)
                    1 -> {
                        SdkHelpers.throwIfFailure(e)
                        throw IllegalStateException("Collection of the lifecycle state flow ended")
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val repository = this.captured as Repository
                val flow2 = repository.sessionState.statusFlow
                // Same pattern as kind 8, here collecting the repository's sessionState status
                // flow with a FlowCollector built from the repository and 4.
                val collector = FlowCollector(repository, 4)
                this.label = 1
                flow2.c.collect(collector, Coroutines.toKotlin(this))
                return suspended
            }
            10 -> {
                var outcome = e
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        val stopper = this.captured as SessionStopper
                        this.label = 1
                        // checkStopped(null) runs as a suspending lambda on this continuation. Its
                        // value or the suspension marker is returned as is.
                        outcome = suspend { stopper.checkStopped(null) }.startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this))
                    }
                    1 -> SdkHelpers.throwIfFailure(e)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                // Failures from MarkStartFailedTask are swallowed. They are logged only when
                // verbose and debug are both on, and the result is always Unit.
                var failure: Exception? = null
                when (this.label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(e)
                        try {
                            this.label = 1
                            // Exceptions thrown synchronously by invoke are caught here. A failure
                            // delivered later on resumption is caught in the label 1 case instead.
                            if ((this.captured as MarkStartFailedTask).invoke(this) === suspended) return suspended
                        } catch (error: Exception) {
                            failure = error
                        }
                    }
                    1 -> {
                        try {
                            SdkHelpers.throwIfFailure(e)
                        } catch (error: Exception) {
                            failure = error
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (failure != null) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal("[LIFECYCLE] Failed to mark start failed: ${failure.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
                        } catch (logError: Exception) {
                            logError.printStackTrace()
                        }
                    }
                }
                return Unit
            }
        }
    }
}
