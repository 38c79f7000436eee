/*
 * Runs one of several unrelated background coroutine bodies from a single suspend-lambda class,
 * with the body chosen by kind: flow and channel plumbing, store reads and updates, file watching,
 * overlay capture, log appends, session cleanup, re-verification, uploads, periodic checkpoints,
 * frame capture and a lifecycle event loop. Each constructor stores its arguments in firstArg,
 * secondArg and thirdArg. create copies them into a fresh instance of the same kind, and for some
 * kinds also puts the lambda receiver into thirdArg. invoke builds that fresh instance and calls
 * invokeSuspend, which branches on kind. Each body is a state machine keyed on label: before
 * suspending it parks its locals in the argument fields and sets label, and the next resume
 * restores them from there. A fresh instance starts at label 0, and a label the body does not
 * expect throws IllegalStateException.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile
import kotlin.coroutines.resume
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspend lambda shared by several coroutine tasks; [kind] selects which body runs.
 */
class BackgroundTaskCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed for the life of the instance. It picks the branch in create, invoke and invokeSuspend,
     * and so decides what type each argument field holds. The two dedicated constructors fix it at
     * 3 and 10, and every other constructor takes it as a parameter.
     */
    val kind: Int
    /**
     * Resume point of the state machine. It is 0 on the first entry and is set just before each
     * suspending call, so the next invokeSuspend continues past that call. Kinds 2, 5, 15 and the
     * event loop use values up to 3 or 5 to tell their stages apart.
     */
    var label: Int = 0
    /**
     * Starts as a constructor argument. Kinds 2, 5, 15 and 16 overwrite it to carry a local across
     * a suspension (the emitted state, the disposable, the session or the current event), and
     * kinds 2 and 5 clear it to null before their last stage.
     */
    var firstArg: Any? = null
    /**
     * The only argument field that never changes after construction, so the bodies can cast it
     * again on each resume without parking it first.
     */
    val secondArg: Any?
    var thirdArg: Any? = null

    /**
     * Kind 3 store update: firstArg is the store and secondArg the transform. thirdArg stays null
     * until create fills it with the caller's context provider.
     */
    constructor(store: DataStoreCore, transform: Function2<Any?, Any?, Any?>, completion: Continuation4<*>?) : super(2, completion) {
        this.kind = 3
        this.firstArg = store
        this.secondArg = transform
    }

    /**
     * Used by kinds 2, 5, 13 (through create only when the kind is 13 from the public path), 15
     * and 16, where only secondArg is known up front. firstArg and thirdArg start null and are
     * later filled by create or used as parking slots.
     */
    constructor(secondArg: Any?, completion: Continuation4<*>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.secondArg = secondArg
    }

    /**
     * Used by kinds 0, 1, 8, 13 and 14. thirdArg is left null here, and for kinds 0, 1, 8 and 14
     * create fills it with the lambda receiver.
     */
    constructor(firstArg: Any?, secondArg: Any?, completion: Continuation4<*>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Used by kinds 4, 6, 7, 9, 11 and 12, which need all three arguments fixed at construction.
     * create passes them through unchanged and ignores its value argument for these kinds.
     */
    constructor(thirdArg: Any?, firstArg: Any?, secondArg: Any?, completion: Continuation4<*>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.thirdArg = thirdArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Kind 10 cleanup: firstArg is the optional handle to wait for, secondArg the cleaner and
     * thirdArg the list of files to handle.
     */
    constructor(job: SessionHandle?, cleaner: SessionFileCleaner, files: List<*>, completion: Continuation4<*>?) : super(2, completion) {
        this.kind = 10
        this.firstArg = job
        this.secondArg = cleaner
        this.thirdArg = files
    }

    /**
     * Kind 12. Bridges a callback-based file processor into this coroutine. It builds a
     * continuation around the intercepted self, wraps it in a ResumeCallback filed under the
     * file's absolute path, then starts processing. The coroutine's result is whatever value
     * reaches that continuation. On the label 1 resume the delivered state is returned as is,
     * after a failure has been rethrown.
     */
    private fun processFile(state: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            SdkHelpers.throwIfFailure(state)
            return state
        }
        SdkHelpers.throwIfFailure(state)
        val service = thirdArg as FileProcessingService
        val file = firstArg as File
        val context = secondArg as Context
        label = 1
        // label is set to 1 before the continuation exists. Because of this, a later resume
        // through it lands on the branch that only rethrows a failure and returns the value.
        val continuation = Continuation3(1, RangesKt.intercepted(this))
        continuation.prepare()
        val callback = ResumeCallback(continuation, 2)
        try {
            (service.tracker as FileTracker).track(file)
            val processor = service.processor as FileProcessor
            // The callback is filed before process runs, so a completion reported while process is
            // still on the stack already finds it in the map.
            processor.callbacks.put(file.absolutePath, callback)
            processor.process(context, file)
        } catch (e: Throwable) {
            // A throw from tracking or processing is handed to the continuation as its result,
            // while it is still active, instead of escaping from this method.
            if (continuation.isActive()) {
                continuation.resumeWith(SdkHelpers.wrapFailure(e))
            }
        }
        // When the continuation was already resumed inside the try, for example by the catch
        // above, its value is returned at once. Otherwise COROUTINE_SUSPENDED is passed up and the
        // callback finishes the coroutine later.
        val result = continuation.result()
        if (result === suspended) {
            return suspended
        }
        return result
    }

    /**
     * Kind 13. Uploads the session whose id is in secondArg through a DirectSessionUploader built
     * from the Context in firstArg. An Exception thrown at once or delivered on resume is caught
     * and logged when verbose and debug logging are both on, then passed to onUploadFailed for the
     * same id. The completion value is Unit whether the upload succeeded or failed.
     */
    private fun uploadSessionDirectly(state: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val uploader: DirectSessionUploader
        // Both branches return early on success, so the code after this expression runs only when
        // an Exception was caught. failure holds that Exception, which comes from the upload call
        // or from the resumed state.
        val failure: Exception = if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // The uploader parked before the suspension is restored here, so the failure path
            // calls onUploadFailed on the same instance that ran the upload.
            uploader = thirdArg as DirectSessionUploader
            try {
                SdkHelpers.throwIfFailure(state)
                return Unit
            } catch (e: Exception) {
                e
            }
        } else {
            SdkHelpers.throwIfFailure(state)
            val id = secondArg as String
            // The log call sits in its own try, so a failing logger cannot stop the upload from
            // starting.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "[TIER-2-DirectCoroutine] Executing direct upload for session $id",
                        Verbose.LogLevel.DEBUG,
                        Verbose.LogTag.SESSION_UPLOAD
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            uploader = DirectSessionUploader(firstArg as Context)
            try {
                val sessionId = secondArg as String
                // The uploader is stored in thirdArg and label is set to 1 before the call,
                // because upload may suspend and the resume must find both.
                thirdArg = uploader
                label = 1
                if (uploader.upload(sessionId, this) === suspended) {
                    return suspended
                }
                return Unit
            } catch (e: Exception) {
                e
            }
        }
        val id = secondArg as String
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                    "[TIER-2-DirectCoroutine] Direct upload failed unexpectedly for session " + id + ": " + failure.message,
                    Verbose.LogLevel.ERROR,
                    Verbose.LogTag.SESSION_UPLOAD
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This runs for a failure raised at once and for one delivered on resume alike, so either
        // way the uploader learns of the failure exactly once for this coroutine.
        uploader.onUploadFailed(secondArg as String)
        return Unit
    }

    /**
     * Each round first checks the scope's job. If a job is present and not active it stops; with
     * no job (or one that cannot be cancelled) in the context it only ends by cancellation through delayUnit. The interval is read
     * every round, so a change takes effect on the next wait.
     */
    private fun tickPeriodically(state: Any?): Any? {
        val ticker = firstArg as IntervalConfig
        val suspended = COROUTINE_SUSPENDED
        val scope: CoroutineContextProvider
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            // On resume the provider parked in thirdArg is restored. On the first entry it is the
            // receiver that create put in the same field.
            scope = thirdArg as CoroutineContextProvider
            SdkHelpers.throwIfFailure(state)
        } else {
            SdkHelpers.throwIfFailure(state)
            scope = thirdArg as CoroutineContextProvider
        }
        var interval: Long
        do {
            // The job is read from the current context each round, so a cancellation between
            // rounds is seen before the next checkpoint is saved.
            val job = scope.getCoroutineContext().get(CompatHelper.JOB_KEY) as? JobSupport
            if (job != null && !job.isActive()) {
                return Unit
            }
            // A checkpoint for the session id in secondArg is saved at the top of every round,
            // before the wait. The first save therefore happens immediately instead of one
            // interval in.
            ServiceLocator.getInstance().getSessionTracker().saveCheckpoint(secondArg as String)
            // For example, an interval value of 5000 is widened to 5000L and passed to delayUnit
            // unchanged. No minimum is enforced here, so a zero or negative value is handed
            // through as it is.
            interval = ticker.interval.toLong()
            thirdArg = scope
            label = 1
        } while (BooleanHash.delayUnit(interval, this) !== suspended)
        return suspended
    }

    /**
     * Lock, fetch, then process. Once the lock is taken, unlock(null) is called on the normal
     * return and when the fetch or processing throws, so the next capture is not blocked.
     */
    private fun captureFrame(state: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        var value: Any? = state
        val session: FrameCaptureSession
        val mutex: Mutex
        // Label 2 resumes after the fetch. Labels 0 and 1 (taking the lock, then resuming after
        // it) fall through to the shared fetch code below.
        if (label == 2) {
            session = firstArg as FrameCaptureSession
            mutex = thirdArg as Mutex
            try {
                // From here on the lock is held, so a failure delivered to the fetch resume has to
                // release it before it propagates.
                SdkHelpers.throwIfFailure(state)
            } catch (e: Throwable) {
                mutex.unlock(null)
                throw e
            }
        } else {
            when (label) {
                0 -> {
                    SdkHelpers.throwIfFailure(state)
                    session = secondArg as FrameCaptureSession
                    val lock = session.mutex
                    mutex = lock
                    // The mutex and session are parked before the lock call, so the label 1 resume
                    // can restore them even when the lock is granted later.
                    thirdArg = mutex
                    firstArg = session
                    label = 1
                    // The lock call runs with this coroutine as its continuation. A lock that is
                    // free at once continues without suspending, and a contended one resumes at
                    // label 1.
                    if (lockBlock(lock).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this)) === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    session = firstArg as FrameCaptureSession
                    mutex = thirdArg as Mutex
                    SdkHelpers.throwIfFailure(state)
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                val source = session.frameSource
                thirdArg = mutex
                firstArg = session
                label = 2
                // The fetch runs on the frame source's own dispatcher through FrameFetchTask. Its
                // value is a frame packet, or null when none is available.
                val fetched = AnalyticsUtils.withContextCoroutine(source.dispatcher, FrameFetchTask(source, null), this)
                if (fetched === suspended) {
                    return suspended
                }
                value = fetched
            } catch (e: Throwable) {
                mutex.unlock(null)
                throw e
            }
        }
        val frame = try {
            val captured = value as FramePacket?
            if (captured == null) {
                val telemetry = session.telemetry
                telemetry.totalNoFrame.incrementAndGet()
                Log.d("EncodingTelemetry", "recordCadenceNoFrame: totalNoFrame=" + telemetry.totalNoFrame.get())
                null
            } else {
                // The processed result of a real frame becomes the coroutine's value. A throw from
                // processFrame still reaches the unlock in the catch below.
                session.frameProcessor.processFrame(captured)
            }
        } catch (e: Throwable) {
            mutex.unlock(null)
            throw e
        }
        mutex.unlock(null)
        return frame
    }

    // The wait for the next event of kind 16, started with this coroutine as its continuation.
    private fun hasNextBlock(iterator: ChannelIterator<Any?>): suspend () -> Boolean = { iterator.hasNext() }

    // The first send of kind 5, started with this coroutine as its continuation.
    private fun sendBlock(scope: ProducerScope<Any?>): suspend () -> Unit = { scope.send(Unit) }

    // Waits until the producer scope is closed, then runs block, also when the wait is cancelled
    // (kinds 5 and 8).
    private fun awaitCloseBlock(scope: ProducerScope<*>, block: () -> Unit): suspend () -> Unit = {
        try {
            suspendCancellableCoroutine<Unit> { continuation -> scope.invokeOnClose { continuation.resume(Unit) } }
        } finally {
            block()
        }
    }

    // The suspending calls of kinds 0 to 3, each started with this coroutine as its continuation.
    private fun emitAllBlock(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>): suspend () -> Unit =
        { collector.emitAll(channel) }

    /**
     * Used by kind 1. A throw from send is caught there and turned into a closed ChannelResult
     * instead of failing the coroutine.
     */
    private fun sendElementBlock(channel: SendChannel<Any?>, element: Any?): suspend () -> Unit = { channel.send(element) }

    /**
     * Used by kind 2 to emit the first StateData value before the follow-up flow is collected.
     */
    private fun emitBlock(collector: FlowCollector<Any?>, value: Any?): suspend () -> Unit = { collector.emit(value) }

    /**
     * Used by kind 2 for its last stage. Collection ends when the follow-up flow completes or
     * fails.
     */
    private fun collectBlock(flow: Flow<Any?>, collector: FlowCollector<Any?>): suspend () -> Unit = { flow.collect(collector) }

    /**
     * Used by kind 3. Yields the value or failure that the actor places into ack.
     */
    private fun awaitBlock(ack: CompletableDeferred<Any?>): suspend () -> Any? = { ack.await() }

    // The surface copy of kind 6, started with this coroutine as its continuation.
    private fun surfaceCapture(capturer: OverlayCapturer, view: SurfaceView, deadline: Deadline?): suspend () -> ViewSnapshotHolder? =
        { capturer.captureSurfaceView(view, deadline) }

    // The suspending lock of the mutex, started with this coroutine as its continuation.
    private fun lockBlock(lock: Mutex): suspend () -> Unit = { lock.lock(null) }

    /**
     * Builds a fresh instance of the same kind carrying this instance's arguments, so each
     * invocation gets its own label and fields. For kinds 0, 1, 2, 3, 5, 8 and 14 the value
     * argument, which is the lambda receiver, is placed in thirdArg, and the other kinds ignore
     * it. Kind 2 carries over only the store from secondArg. Any kind outside 0 to 15 yields a
     * kind 16 instance.
     */
    override fun create(value: Any?, completion: Continuation4<*>?): Continuation4<*> {
        when (kind) {
            0 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as FlowCollector<*>, secondArg as ChannelFlow<*>, completion, 0)
                coroutine.thirdArg = value
                return coroutine
            }
            1 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as SendChannel<*>, secondArg, completion, 1)
                coroutine.thirdArg = value
                return coroutine
            }
            2 -> {
                val coroutine = BackgroundTaskCoroutine(secondArg as DataStoreCore, completion, 2)
                coroutine.thirdArg = value
                return coroutine
            }
            3 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as DataStoreCore, secondArg as Function2<Any?, Any?, Any?>, completion)
                coroutine.thirdArg = value
                return coroutine
            }
            4 -> return BackgroundTaskCoroutine(
                thirdArg as ChunkWriter, firstArg as ByteArray, secondArg as ChunkBounds, completion, 4
            )
            5 -> {
                val coroutine = BackgroundTaskCoroutine(secondArg as File, completion, 5)
                coroutine.thirdArg = value
                return coroutine
            }
            6 -> return BackgroundTaskCoroutine(
                thirdArg as Deadline?, firstArg as OverlayCapturer, secondArg as SurfaceTarget, completion, 6
            )
            7 -> return BackgroundTaskCoroutine(
                thirdArg as OverlayCapturer, firstArg as List<*>, secondArg as Deadline?, completion, 7
            )
            8 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as ComponentHolder, secondArg as Activity, completion, 8)
                coroutine.thirdArg = value
                return coroutine
            }
            9 -> return BackgroundTaskCoroutine(
                thirdArg as SessionHandle, firstArg as LogFileWriter, secondArg as String, completion, 9
            )
            10 -> return BackgroundTaskCoroutine(
                firstArg as SessionHandle?, secondArg as SessionFileCleaner, thirdArg as List<*>, completion
            )
            11 -> return BackgroundTaskCoroutine(
                thirdArg as String, firstArg as VerificationManager, secondArg as String, completion, 11
            )
            12 -> return BackgroundTaskCoroutine(
                thirdArg as FileProcessingService, firstArg as File, secondArg as Context, completion, 12
            )
            13 -> return BackgroundTaskCoroutine(firstArg as Context, secondArg as String, completion, 13)
            14 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as IntervalConfig, secondArg as String, completion, 14)
                coroutine.thirdArg = value
                return coroutine
            }
            15 -> return BackgroundTaskCoroutine(secondArg as FrameCaptureSession, completion, 15)
            else -> return BackgroundTaskCoroutine(secondArg as LifecycleEventProcessor, completion, 16)
        }
    }

    /**
     * Two-argument entry point: p1 is the receiver and p2 the completion. Kinds 13 and 15 and
     * every kind outside 0 to 15 build the new instance directly, because their bodies never read
     * the receiver. The others go through create. The new instance runs from label 0 until its
     * first suspension, and its COROUTINE_SUSPENDED or final value is returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            13 -> BackgroundTaskCoroutine(firstArg as Context, secondArg as String, p2 as Continuation4<*>, 13).invokeSuspend(Unit)
            15 -> BackgroundTaskCoroutine(secondArg as FrameCaptureSession, p2 as Continuation4<*>, 15).invokeSuspend(Unit)
            in 0..14 -> (create(p1, p2 as Continuation4<*>) as BackgroundTaskCoroutine).invokeSuspend(Unit)
            else -> BackgroundTaskCoroutine(secondArg as LifecycleEventProcessor, p2 as Continuation4<*>, 16).invokeSuspend(Unit)
        }
    }

    /**
     * Branches on kind. state is the value or failure of the last suspension, or Unit on the first
     * entry from invoke. Most branches rethrow a failure through throwIfFailure before reading it.
     * Kinds 1, 9, 10 and 16 catch it instead and turn it into a result, a log line or nothing.
     */
    public override fun invokeSuspend(state: Any?): Any? {
        return when (kind) {
            // Kind 0: collects a channel-backed flow for the collector in firstArg by producing
            // the flow into a channel within the receiver scope in thirdArg.
            0 -> {
                var result: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    SdkHelpers.throwIfFailure(state)
                } else {
                    SdkHelpers.throwIfFailure(state)
                    val scope = thirdArg as CoroutineScope
                    val collector = firstArg as FlowCollector<Any?>
                    val flow = secondArg as ChannelFlow<Any?>
                    // produceImpl makes the channel from the flow's context, capacity (a capacity
                    // of -3 is passed to the channel as -2) and overflow, and starts the producer
                    // with ATOMIC before the collector is attached at emitAll.
                    val producer = flow.produceImpl(scope)
                    label = 1
                    // emitAll keeps emitting until the produced channel is closed, and it cancels
                    // the channel if the collector throws. The label 1 resume therefore only has
                    // to finish with Unit.
                    val emitted = emitAllBlock(collector, producer).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this))
                    if (emitted === suspended) {
                        result = suspended
                    }
                }
                result
            }
            // Kind 1: sends secondArg on the channel in firstArg and reports the outcome as a
            // ChannelResult instead of throwing. A send that completes gives success(Unit), and a
            // send that throws, at once or on resume, gives closed with that exception.
            1 -> {
                var result: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    outcome = try {
                        SdkHelpers.throwIfFailure(state)
                        result
                    } catch (e: Throwable) {
                        SdkHelpers.wrapFailure(e)
                    }
                } else {
                    SdkHelpers.throwIfFailure(state)
                    val channel = firstArg as SendChannel<Any?>
                    val element = secondArg
                    outcome = try {
                        label = 1
                        if (sendElementBlock(channel, element).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this)) === suspended) {
                            return suspended
                        }
                        result
                    } catch (e: Throwable) {
                        SdkHelpers.wrapFailure(e)
                    }
                }
                // result is still Unit at this point, so only a captured failure replaces it with
                // a closed result.
                if (outcome is FailureResult2) {
                    result = ChannelResult.closed<Unit>(outcome.exception)
                }
                // Every path that did not fail ends in success(Unit). This includes a send that
                // suspended and later resumed normally.
                if (result is ChannelResult<*>) result else ChannelResult.success(Unit)
            }
            // Three suspension stages. Label 1 reads the initial state on the store scope's context.
            // Label 2 emits a StateData's value to the collector. Label 3 collects the follow-up
            // flow and ends the coroutine. A StateUninitialized throws, a StateReadFailure rethrows
            // its cause, and a StateFinal returns without emitting or collecting.
            2 -> {
                val result = Unit
                val store = secondArg as DataStoreCore
                val suspended = COROUTINE_SUSPENDED
                val collector: FlowCollector<Any?>
                val current: DataStoreState
                if (label == 2) {
                    current = firstArg as StateData
                    collector = thirdArg as FlowCollector<Any?>
                    SdkHelpers.throwIfFailure(state)
                } else {
                    var value: Any? = state
                    when (label) {
                        0 -> {
                            SdkHelpers.throwIfFailure(state)
                            collector = thirdArg as FlowCollector<Any?>
                            thirdArg = collector
                            label = 1
                            // The initial read runs on the store scope's context through
                            // readStateTask. Its value is the DataStoreState at the moment of the
                            // read.
                            value = AnalyticsUtils.withContextCoroutine(store.scope.getCoroutineContext(), store.readStateTask(), this)
                            if (value === suspended) {
                                return suspended
                            }
                        }
                        1 -> {
                            collector = thirdArg as FlowCollector<Any?>
                            SdkHelpers.throwIfFailure(state)
                        }
                        3 -> {
                            SdkHelpers.throwIfFailure(state)
                            return result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    current = value as DataStoreState
                    // For example, a StateData of version 4 is emitted first and parked in
                    // firstArg, so the follow-up flow can skip everything up to version 4.
                    if (current is StateData) {
                        thirdArg = collector
                        firstArg = current
                        label = 2
                        if (emitBlock(collector, current.value).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this)) === suspended) {
                            return suspended
                        }
                    } else {
                        if (current is StateUninitialized) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        if (current is StateReadFailure) {
                            throw current.cause
                        }
                        if (current is StateFinal) {
                            return result
                        }
                    }
                }
                val stateFlow = store.states
                // onStart runs onCollectorAdded when collection of the follow-up flow begins,
                // before its first state is delivered.
                val readTask: suspend FlowCollector<Any?>.() -> Unit = { store.onCollectorAdded() }
                val first = stateFlow.onStart(readTask)
                // takeWhile ends the follow-up flow normally at the first StateFinal, which is not
                // passed on.
                val skip: suspend (Any?) -> Boolean = { it !is StateFinal }
                val second = first.takeWhile(skip)
                // States up to the version already emitted are skipped.
                val compare: suspend (Any?) -> Boolean = { it is StateData && it.version <= (current as StateData).version }
                // With version 4 already emitted, states of version 3 and 4 are dropped and a
                // version 5 state is the first passed on. dropWhile stops testing at the first
                // state that fails the test, so a later lower version would not be dropped.
                val third = second.dropWhile(compare)
                // After the drop, a StateReadFailure rethrows its cause to the collector, a
                // StateData yields its value and any other state throws.
                val filtered = third.map { next ->
                    when (next) {
                        is StateReadFailure -> throw next.cause
                        is StateData -> next.value
                        else -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                }
                // onCompletion runs onCollectorRemoved when collection ends, whether normally, by
                // failure or by cancellation. This pairs it with the onCollectorAdded above.
                val finish: suspend FlowCollector<Any?>.(Throwable?) -> Unit = { store.onCollectorRemoved() }
                val flow = filtered.onCompletion(finish)
                // The parked fields are cleared before the final suspension. current stays
                // reachable only through the compare lambda.
                thirdArg = null
                firstArg = null
                label = 3
                // A ThrowingFlowCollector makes this throw its cause before any collection starts.
                if (collector is ThrowingFlowCollector) {
                    throw collector.cause
                }
                val collected = collectBlock(flow, collector).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this))
                if (collected !== suspended) result else suspended
            }
            // Kind 3: queues an update for the store's actor, made of the transform in secondArg
            // and the caller's context, and waits for its answer.
            3 -> {
                val store = firstArg as DataStoreCore
                val suspended = COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    SdkHelpers.throwIfFailure(state)
                } else {
                    SdkHelpers.throwIfFailure(state)
                    val scope = thirdArg as CoroutineContextProvider
                    // The message carries ack, the store's current state and the caller's
                    // coroutine context. This coroutine's result is whatever ack yields once the
                    // actor completes it.
                    val ack = CompletableDeferred<Any?>()
                    // The store's current state is read before the message is built, so the state
                    // as seen by this caller travels with the update.
                    val current = store.current()
                    val message = UpdateMessage(secondArg as Function2<Any?, Any?, Any?>, ack, current, scope.getCoroutineContext())
                    val actor = store.actor
                    val offered = actor.queue.trySend(message)
                    // A closed result means the actor channel is closed. Its own cause is thrown,
                    // and when that cause is null a ClosedSendChannelException with "Channel was
                    // closed normally" is thrown instead. Any other failure fails the check.
                    if (offered.isClosed) {
                        val cause = offered.exceptionOrNull()
                        throw cause ?: ClosedSendChannelException("Channel was closed normally")
                    }
                    if (offered.isFailure) {
                        throw IllegalStateException("Check failed.")
                    }
                    // Only the caller that moves the counter from 0 to 1 launches the consumer
                    // through launchCoroutine. Later callers only enqueue their message and
                    // increment the counter.
                    if (actor.remaining.getAndIncrement() == 0) {
                        AnalyticsUtils.launchCoroutine(actor.scope, null, actor.consumer(), 3)
                    }
                    // Only the wait on ack remains, so the label 1 resume just returns the value
                    // the actor delivered.
                    label = 1
                    value = awaitBlock(ack).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this))
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            // Kind 4: writes a slice of the byte array through the chunk writer. For example,
            // bounds with offset 16 and length 32 write bytes 16 through 47. The write's own value
            // becomes the coroutine's result.
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    SdkHelpers.throwIfFailure(state)
                } else {
                    SdkHelpers.throwIfFailure(state)
                    val writer = thirdArg as ChunkWriter
                    val bytes = firstArg as ByteArray
                    val bounds = secondArg as ChunkBounds
                    val offset = bounds.offset
                    val length = bounds.length
                    label = 1
                    value = ChunkWriter.write(writer, bytes, offset, length, this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            // One observer is kept per canonical parent directory and shared by all files in it.
            // Watching starts only when the first listener is added. The lookup and registration
            // run under MulticastFileObserver.lock, so two callers for the same directory cannot create two observers.
            5 -> {
                // Kind 5 turns changes to one file into Unit signals on a producer scope, and
                // stops listening when the scope closes.
                val suspended = COROUTINE_SUSPENDED
                val scope: ProducerScope<Any?>
                val disposable: Disposable
                when (label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(state)
                        scope = thirdArg as ProducerScope<Any?>
                        val file = secondArg as File
                        // Each change of this file sends Unit on the scope.
                        val listener: (String?) -> Unit = { name -> if (name == file.name) scope.trySend(Unit) }
                        // A file with no parent path throws NullPointerException here, before any
                        // observer is touched.
                        val parentFile = file.parentFile!!
                        val path = parentFile.canonicalFile.path
                        synchronized(MulticastFileObserver.lock) {
                            val observers = MulticastFileObserver.observers
                            var observer = observers.get(path)
                            if (observer == null) {
                                observer = MulticastFileObserver(path)
                                observers.put(path, observer)
                            }
                            val fileObserver = observer as MulticastFileObserver
                            fileObserver.listeners.add(listener)
                            // startWatching runs only on the change from zero to one listener. A
                            // second file in the same directory adds its listener to the running
                            // observer.
                            if (fileObserver.listeners.size == 1) {
                                fileObserver.startWatching()
                            }
                        }
                        disposable = MulticastFileObserver.registration(path, listener)
                        thirdArg = scope
                        firstArg = disposable
                        label = 1
                        // An initial Unit is sent on the scope's channel before the close wait receives
                        // the closer built from the disposable.
                        if (sendBlock(scope).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this)) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        disposable = firstArg as Disposable
                        scope = thirdArg as ProducerScope<Any?>
                        SdkHelpers.throwIfFailure(state)
                    }
                    2 -> {
                        SdkHelpers.throwIfFailure(state)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The closer disposes the registration. awaitCloseBlock runs it in a finally, so
                // it runs when the scope closes and also when the wait is cancelled.
                val closer: () -> Unit = { disposable.dispose() }
                thirdArg = null
                firstArg = null
                label = 2
                if (awaitCloseBlock(scope, closer).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this)) === suspended) {
                    return suspended
                }
                Unit
            }
            // Kind 6: captures one overlay target. The result is Pair(image, target), or null when
            // the deadline has passed, the view type is not handled or no image was produced.
            6 -> {
                val target = secondArg as SurfaceTarget
                val deadline = thirdArg as Deadline?
                val suspended = COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    SdkHelpers.throwIfFailure(state)
                } else {
                    SdkHelpers.throwIfFailure(state)
                    // Nothing is captured once the deadline has passed
                    if (deadline != null && deadline.uptimeMillis - SystemClock.uptimeMillis() <= 0L) {
                        return null
                    }
                    val capturer = firstArg as OverlayCapturer
                    val view: View = target.view
                    label = 1
                    // A SurfaceView goes to captureSurfaceView with the deadline. A TextureView is
                    // checked against the deadline once more and then captured on the immediate
                    // main dispatcher through TextureCaptureTask. Any other view gives null
                    // without suspending.
                    value = if (view is SurfaceView) {
                        surfaceCapture(capturer, view, deadline).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this))
                    } else if (view is TextureView) {
                        if (deadline != null && deadline.uptimeMillis - SystemClock.uptimeMillis() <= 0L) {
                            null
                        } else {
                            Coroutines.withContextCoroutine(Dispatchers.Main.immediate, TextureCaptureTask(capturer, view, null), this)
                        }
                    } else {
                        null
                    }
                    if (value === suspended) {
                        return suspended
                    }
                }
                // A null image gives a null result rather than an image paired with its target.
                val image = value as ViewSnapshotHolder?
                if (image != null) Pair(image, target) else null
            }
            // Kind 7: hands the target list, deadline and capturer to ScopedTask of kind 3 and
            // returns its value unchanged.
            7 -> {
                val suspended = COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    SdkHelpers.throwIfFailure(state)
                } else {
                    SdkHelpers.throwIfFailure(state)
                    val capturer = thirdArg as OverlayCapturer
                    val targets = firstArg as List<*>
                    val deadline = secondArg as Deadline?
                    label = 1
                    value = AnalyticsUtils.suspendCoroutine(ScopedTask(targets, deadline, capturer, null, 3), this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            // The same consumer instance is registered with tracker.component and captured by the
            // unregister block handed to the close wait, so both refer to one registration.
            8 -> {
                val tracker = firstArg as ComponentHolder
                val suspended = COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    SdkHelpers.throwIfFailure(state)
                } else {
                    SdkHelpers.throwIfFailure(state)
                    val scope = thirdArg as ProducerScope<Any?>
                    // Each layout is sent on the scope; the callback runs on the thread that reports it.
                    val consumer = LayoutInfoCallback { info -> scope.trySend(info) }
                    tracker.component.attach(secondArg as Activity, Executor { it.run() }, consumer)
                    val unregister: () -> Unit = { tracker.component.detach(consumer) }
                    // Only the close wait follows, so the label 1 resume simply finishes with Unit
                    // once the scope has closed and detach has run.
                    label = 1
                    if (awaitCloseBlock(scope, unregister).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this)) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Kind 9: appends the line in secondArg plus a newline, encoded as UTF-8, to the
            // writer's file. This happens only after join on the handle in thirdArg has returned,
            // so the write follows that job. An Exception from the join or the write is printed
            // and the result is still Unit.
            9 -> {
                val suspended = COROUTINE_SUSPENDED
                val resumed = label
                if (resumed != 0) {
                    if (resumed != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    SdkHelpers.throwIfFailure(state)
                }
                try {
                    if (resumed != 0) {
                        SdkHelpers.throwIfFailure(state)
                    } else {
                        val previous = thirdArg as SessionHandle
                        label = 1
                        if (previous.join(this) === suspended) {
                            return suspended
                        }
                    }
                    val file = (firstArg as LogFileWriter).file
                    // For example, the line "abc" becomes "abc\n", which is four bytes in UTF-8.
                    val line = (secondArg as String) + "\n"
                    val charset: Charset = Charsets.UTF_8
                    // The stream is opened in append mode, so existing content is kept. use closes
                    // it even when write throws.
                    FileOutputStream(file, true).use { stream ->
                        stream.write(line.toByteArray(charset))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Unit
            }
            // Kind 10: waits for the optional handle in firstArg, then deals with every file in
            // thirdArg, either through the cleaner's handler or by deleting it.
            10 -> {
                val suspended = COROUTINE_SUSPENDED
                // A failed wait on the previous job does not stop the cleanup
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        SdkHelpers.throwIfFailure(state)
                    } catch (e: Exception) {
                    }
                } else {
                    SdkHelpers.throwIfFailure(state)
                    try {
                        val previous = firstArg as SessionHandle?
                        if (previous != null) {
                            label = 1
                            if (previous.join(this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                val cleaner = secondArg as SessionFileCleaner
                val files = thirdArg
                // The policy is read once per run, so all files of one call take the same path.
                if (FileHandlingPolicy.isEnabled()) {
                    for (file in files as Iterable<*>) {
                        cleaner.handler.handle(file as File)
                    }
                } else {
                    val iterator = (files as Iterable<*>).iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as File).delete()
                    }
                }
                Unit
            }
            // The request is built from the session id and 60. A VerificationFailure is returned
            // unchanged and only logged.
            11 -> {
                val suspended = COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    SdkHelpers.throwIfFailure(state)
                } else {
                    SdkHelpers.throwIfFailure(state)
                    val sessionId = thirdArg as String
                    val request = SessionInfo2(sessionId, 60)
                    val appKey = secondArg as String
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY] SessionId=" + sessionId + " AppKey=" + d91.t0(8, appKey) +
                                    " IsOfflineSession=" + request.needsReverify(),
                                Verbose.LogLevel.INFO,
                                Verbose.LogTag.VERIFY
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val call = (firstArg as VerificationManager).contextBuilder.buildSessionFrom(request)
                    val verifier = firstArg as VerificationManager
                    val key = secondArg as String
                    label = 1
                    // The built call runs on IoDispatcher through ScopedTask of kind 5, together
                    // with the manager and app key. Its value must be a VerificationResult, or the
                    // cast below throws.
                    value = AnalyticsUtils.withContextCoroutine(IoDispatcher.INSTANCE, ScopedTask(call, verifier, key, null, 5), this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                val verified = value as VerificationResult
                var outcome: Any? = verified
                // A success is checked for a session id match. A failure is only logged, and any
                // other result type passes through without logging.
                if (verified is SettingsSuccessResult) {
                    val sessionId = thirdArg as String
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY_SUCCESS] SessionId=" + sessionId +
                                    " HasTokens=" + (verified.uploadTokens != null),
                                Verbose.LogLevel.INFO,
                                Verbose.LogTag.VERIFY
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // For example, asking for session A and receiving settings for session B
                    // replaces the success with a failure whose message names both ids.
                    val returnedId = verified.verifiedSettings.id
                    // A success for a different session than the one asked for is turned into an
                    // INVALID_RESPONSE VerificationFailure that keeps the response's result code.
                    if (returnedId != sessionId) {
                        if (Verbose.verboseEnabled) {
                            try {
                                Verbose.Companion.logInternal(
                                    "[ENSURE_TOKENS_REVERIFY_MISMATCH] SessionId=" + sessionId + " Returned=" + returnedId,
                                    Verbose.LogLevel.WARNING,
                                    Verbose.LogTag.VERIFY
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        outcome = VerificationFailure(
                            VerificationErrorType.INVALID_RESPONSE,
                            "Re-verification returned session " + returnedId + " for " + (thirdArg as String),
                            null,
                            verified.metadata.resultCode,
                            false
                        )
                    }
                } else if (verified is VerificationFailure) {
                    val sessionId = thirdArg as String
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY_FAILED] SessionId=" + sessionId + " Reason=" + verified.errorType +
                                    " Message=" + verified.errorMessage + " FromNetwork=" + verified.fromNetwork,
                                Verbose.LogLevel.ERROR,
                                Verbose.LogTag.VERIFY
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // When debug logging is also on, a failure is logged a second time under the
                    // DEFAULT tag, with a shorter message.
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY_FAILED] Re-verification failed for sessionId=" + sessionId +
                                    ": " + verified.errorMessage,
                                Verbose.LogLevel.ERROR,
                                Verbose.LogTag.DEFAULT
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // outcome equals the verifier's result except for a mismatched success, which has
                // been replaced by the failure built above.
                outcome
            }
            // Kinds 12 to 15 keep their bodies in separate methods, which share this instance's
            // label and argument fields.
            12 -> processFile(state)
            13 -> uploadSessionDirectly(state)
            14 -> tickPeriodically(state)
            15 -> captureFrame(state)
            else -> {
                // Event loop over processor.events, driven by step. Step 0 waits for the next
                // element, 1 dispatches it, 2 logs a failure, 3 loops back to 0, and 4 runs
                // afterPublish. It returns only when hasNext yields false. A
                // CancellationException is always rethrown so cancellation stops the loop. Any
                // other Exception from one event is logged and the loop moves on to the next
                // event.
                val suspended = COROUTINE_SUSPENDED
                val processor = secondArg as LifecycleEventProcessor
                val iterator: ChannelIterator<Any?>
                var event: LifecycleProcessorEvent? = null
                var error: Throwable? = null
                var result: Any? = state
                var step: Int
                when (label) {
                    0 -> {
                        SdkHelpers.throwIfFailure(state)
                        // The iterator is taken once and then parked in thirdArg, so every resume
                        // continues on the same channel iterator.
                        iterator = processor.events.iterator()
                        step = 0
                    }
                    1 -> {
                        iterator = thirdArg as ChannelIterator<Any?>
                        SdkHelpers.throwIfFailure(state)
                        step = 1
                    }
                    2 -> {
                        event = firstArg as LifecycleProcessorEvent
                        iterator = thirdArg as ChannelIterator<Any?>
                        // Label 2 resumes after publish. Success leads to step 4, where
                        // afterPublish runs.
                        step = try {
                            SdkHelpers.throwIfFailure(state)
                            4
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            error = e
                            2
                        }
                    }
                    // Labels 3, 4 and 5 resume after handleStateAt, handleSignal and handlePayload
                    // respectively. Each goes back to waiting for the next event unless its resume
                    // carries a failure.
                    3, 4, 5 -> {
                        event = firstArg as LifecycleProcessorEvent
                        iterator = thirdArg as ChannelIterator<Any?>
                        step = try {
                            SdkHelpers.throwIfFailure(state)
                            3
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            error = e
                            2
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                while (true) {
                    when (step) {
                        0 -> {
                            thirdArg = iterator
                            // firstArg is cleared before the wait, so a finished event is not held
                            // across it.
                            firstArg = null
                            label = 1
                            result = hasNextBlock(iterator).startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(this))
                            if (result === suspended) {
                                return suspended
                            }
                            step = 1
                        }
                        1 -> {
                            // hasNext yields false once the channel is closed and drained, which
                            // ends the loop and the coroutine with Unit.
                            if (!(result as Boolean)) {
                                return Unit
                            }
                            val next = iterator.next() as LifecycleProcessorEvent
                            event = next
                            step = try {
                                when (next) {
                                    is LifecycleStateEvent -> {
                                        // lastState is updated before any handler runs, so it
                                        // changes even when the handler later fails.
                                        processor.lastState = next.state
                                        // The branch follows the state's ordinal. Ordinal 1
                                        // publishes a TimestampSignal carrying the event's
                                        // timestamp, ordinal 2 passes that timestamp to
                                        // handleStateAt, and any other ordinal does nothing
                                        // further.
                                        when (next.state.ordinal) {
                                            1 -> {
                                                val signal = TimestampSignal(next.timestamp)
                                                thirdArg = iterator
                                                firstArg = next
                                                label = 2
                                                if (processor.publish(signal, this) === suspended) {
                                                    return suspended
                                                }
                                                4
                                            }
                                            2 -> {
                                                thirdArg = iterator
                                                firstArg = next
                                                label = 3
                                                if (LifecycleEventProcessor.handleStateAt(processor, next.timestamp, this) === suspended) {
                                                    return suspended
                                                }
                                                3
                                            }
                                            else -> 3
                                        }
                                    }
                                    is LifecycleConvertibleEvent -> {
                                        // Conversion and applying do not suspend, so this event
                                        // finishes within the same pass of the loop.
                                        LifecycleEventProcessor.applyConverted(
                                            processor,
                                            LifecycleEventProcessor.convert(processor, next)
                                        )
                                        3
                                    }
                                    is LifecycleSignalEvent -> {
                                        thirdArg = iterator
                                        firstArg = next
                                        label = 4
                                        if (LifecycleEventProcessor.handleSignal(processor, this) === suspended) {
                                            return suspended
                                        }
                                        3
                                    }
                                    is LifecyclePayloadEvent -> {
                                        thirdArg = iterator
                                        firstArg = next
                                        label = 5
                                        if (LifecycleEventProcessor.handlePayload(processor, next, this) === suspended) {
                                            return suspended
                                        }
                                        3
                                    }
                                    is LifecycleDirectEvent -> {
                                        // handleDirect is called without a continuation, so it
                                        // finishes within this pass of the loop, like a
                                        // convertible event.
                                        LifecycleEventProcessor.handleDirect(processor, next)
                                        3
                                    }
                                    else -> 3
                                }
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                error = e
                                2
                            }
                        }
                        2 -> {
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal(
                                        "Error processing lifecycle event " + event!!.javaClass.kotlin.simpleName +
                                            ": " + error?.message,
                                        Verbose.LogLevel.ERROR,
                                        Verbose.LogTag.DEFAULT
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            step = 3
                        }
                        3 -> step = 0
                        else -> {
                            step = try {
                                // afterPublish runs only after a publish that succeeded. A failure
                                // in it is logged like any other event failure.
                                LifecycleEventProcessor.afterPublish(processor)
                                3
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                error = e
                                2
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Kind 3 of ScopedTask: the kind 6 capture of every target, run side by side in one scope.
         * Targets that give no image are left out.
         */
        @JvmStatic
        suspend fun captureTargets(capturer: OverlayCapturer, targets: List<*>, deadline: Deadline?): List<Any> = coroutineScope {
            // Each target gets its own async child that runs a kind 6 instance with the shared
            // capturer and deadline. If one child fails, coroutineScope cancels the others and
            // rethrows. For example, three targets where one yields null give a list of two pairs.
            targets.map { target ->
                async {
                    // A kind 6 result that is ready at once is returned directly. Otherwise the
                    // instance later resumes this continuation as its completion.
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                        @Suppress("UNCHECKED_CAST")
                        BackgroundTaskCoroutine(
                            deadline, capturer, target, Coroutines.toRuntime(continuation as Continuation<Any?>), 6
                        ).invokeSuspend(Unit)
                    }
                }
            }.awaitAll().filterNotNull()
        }
    }
}
