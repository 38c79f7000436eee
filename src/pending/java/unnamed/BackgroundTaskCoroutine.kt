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

/**
 * Suspend lambda shared by several coroutine tasks; [kind] selects which body runs.
 */
class BackgroundTaskCoroutine : s91, j40 {
    /**
     * Fixed at construction; create and invoke pass it on to the fresh instance.
     */
    val kind: Int
    /**
     * Resume point of the running body. 0 means a fresh start, and every body throws on a label it
     * does not know.
     */
    var label: Int = 0
    /**
     * The three slots hold the inputs and also locals that must survive a suspension. For example,
     * kind 15 keeps the mutex in thirdArg and the session in firstArg.
     */
    var firstArg: Any? = null
    val secondArg: Any?
    var thirdArg: Any? = null

    constructor(store: cl, transform: j40, completion: xh?) : super(2, completion) {
        this.kind = 3
        this.firstArg = store
        this.secondArg = transform
    }

    /**
     * Used by kinds that need only one input: 2, 5, 15 and the default kind.
     */
    constructor(secondArg: Any?, completion: xh?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.secondArg = secondArg
    }

    constructor(firstArg: Any?, secondArg: Any?, completion: xh?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    constructor(thirdArg: Any?, firstArg: Any?, secondArg: Any?, completion: xh?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.thirdArg = thirdArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Kind 10. When job is null, the cleanup runs without waiting.
     */
    constructor(job: bb0?, cleaner: SessionFileCleaner, files: List<*>, completion: xh?) : super(2, completion) {
        this.kind = 10
        this.firstArg = job
        this.secondArg = cleaner
        this.thirdArg = files
    }

    /**
     * Turns the callback-driven processor into a suspension. The callback is stored under the
     * file's absolute path before process is called, so a callback fired during process already
     * finds it.
     */
    private fun processFile(state: Any?): Any? {
        val suspended = oi.COROUTINE_SUSPENDED
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ig1.S(state)
            return state
        }
        ig1.S(state)
        val service = thirdArg as FileProcessingService
        val file = firstArg as File
        val context = secondArg as Context
        label = 1
        val continuation = lb(1, r9.F(this))
        continuation.r()
        val callback = ContinuationCallback(continuation, 2)
        try {
            (service.tracker as FileTracker).track(file)
            val processor = service.processor as FileProcessor
            processor.callbacks.put(file.absolutePath, callback)
            processor.process(context, file)
        } catch (e: Throwable) {
            // A throw from tracking or processing is handed to the continuation as its result,
            // when v() allows it, instead of escaping from this method.
            if (continuation.v()) {
                continuation.resumeWith(ig1.y(e))
            }
        }
        // This is either the suspension marker or a value that was already delivered while process
        // ran.
        val result = continuation.q()
        if (result === suspended) {
            return suspended
        }
        return result
    }

    /**
     * Failures of type Exception, whether on the first call or on resume, reach the shared tail
     * that logs them and calls onUploadFailed. This method then returns normally and never
     * rethrows them.
     */
    private fun uploadSessionDirectly(state: Any?): Any? {
        val suspended = oi.COROUTINE_SUSPENDED
        val uploader: DirectSessionUploader
        val failure: Exception = if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            uploader = thirdArg as DirectSessionUploader
            try {
                ig1.S(state)
                return jd1.a
            } catch (e: Exception) {
                e
            }
        } else {
            ig1.S(state)
            val id = secondArg as String
            // Logging sits in its own try, so a logging failure is printed and never counted as an
            // upload failure.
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
                // The uploader is saved before label 1, so the resume path and the failure tail
                // use the same instance.
                thirdArg = uploader
                label = 1
                if (uploader.upload(sessionId, this) === suspended) {
                    return suspended
                }
                return jd1.a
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
        uploader.onUploadFailed(secondArg as String)
        return jd1.a
    }

    /**
     * Each round first checks the scope's job. If a job is present and e() is false it stops; with
     * no job in the context it only ends by cancellation through n9.q. intervalMillis is read
     * every round, so a change takes effect on the next wait.
     */
    private fun tickPeriodically(state: Any?): Any? {
        val ticker = firstArg as PeriodicTicker
        val suspended = oi.COROUTINE_SUSPENDED
        val scope: ni
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            scope = thirdArg as ni
            ig1.S(state)
        } else {
            ig1.S(state)
            scope = thirdArg as ni
        }
        var interval: Long
        do {
            val job = scope.getCoroutineContext().C(cg0.h) as bb0?
            if (job != null && !job.e()) {
                return jd1.a
            }
            lf2.getInstance().getSessionTracker().onTick(secondArg as String)
            interval = ticker.intervalMillis
            // The scope is saved before label 1, so the resumed call finds it in thirdArg.
            thirdArg = scope
            label = 1
        } while (n9.q(interval, this) !== suspended)
        return suspended
    }

    /**
     * Lock, fetch, then process. Once d() has given the lock, f(null) is called on the normal
     * return and when the fetch or processing throws, so the next capture is not blocked.
     */
    private fun captureFrame(state: Any?): Any? {
        val suspended = oi.COROUTINE_SUSPENDED
        var value: Any? = state
        val session: FrameCaptureSession
        val mutex: ql0
        if (label == 2) {
            session = firstArg as FrameCaptureSession
            mutex = thirdArg as ql0
            try {
                ig1.S(state)
            } catch (e: Throwable) {
                (mutex as sl0).f(null)
                throw e
            }
        } else {
            when (label) {
                0 -> {
                    ig1.S(state)
                    session = secondArg as FrameCaptureSession
                    val lock = session.mutex as sl0
                    mutex = lock
                    // Session and mutex are stored before suspending on the lock, so the label 1
                    // resume can read them back.
                    thirdArg = mutex
                    firstArg = session
                    label = 1
                    if (lock.d(this) === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    session = firstArg as FrameCaptureSession
                    mutex = thirdArg as ql0
                    ig1.S(state)
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                val source = session.frameSource as FrameSource
                thirdArg = mutex
                firstArg = session
                label = 2
                val fetched = fc1.U(source.dispatcher, FrameFetchTask(source, null), this)
                if (fetched === suspended) {
                    return suspended
                }
                value = fetched
            } catch (e: Throwable) {
                (mutex as sl0).f(null)
                throw e
            }
        }
        val frame = try {
            val captured = value as Frame?
            if (captured == null) {
                val telemetry = session.telemetry as EncodingTelemetry
                telemetry.totalNoFrame.incrementAndGet()
                Log.d("EncodingTelemetry", "recordCadenceNoFrame: totalNoFrame=" + telemetry.totalNoFrame.get())
                null
            } else {
                (session.frameProcessor as o61).processFrame(captured)
            }
        } catch (e: Throwable) {
            (mutex as sl0).f(null)
            throw e
        }
        (mutex as sl0).f(null)
        return frame
    }

    /**
     * For kinds 0, 1, 2, 3, 5, 8 and 14 the value passed in becomes thirdArg, the receiver those
     * bodies read. The other kinds ignore it.
     */
    override fun create(value: Any?, completion: xh): xh {
        when (kind) {
            0 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as pv, secondArg as tc, completion, 0)
                coroutine.thirdArg = value
                return coroutine
            }
            1 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as l41, secondArg, completion, 1)
                coroutine.thirdArg = value
                return coroutine
            }
            2 -> {
                val coroutine = BackgroundTaskCoroutine(secondArg as cl, completion, 2)
                coroutine.thirdArg = value
                return coroutine
            }
            3 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as cl, secondArg as j40, completion)
                coroutine.thirdArg = value
                return coroutine
            }
            // These constructors take (thirdArg, firstArg, secondArg), so each value goes back to
            // the same slot it came from.
            4 -> return BackgroundTaskCoroutine(
                thirdArg as ChunkWriter, firstArg as ByteArray, secondArg as ChunkRange, completion, 4
            )
            5 -> {
                val coroutine = BackgroundTaskCoroutine(secondArg as File, completion, 5)
                coroutine.thirdArg = value
                return coroutine
            }
            6 -> return BackgroundTaskCoroutine(
                thirdArg as Deadline?, firstArg as ViewCapturer, secondArg as CaptureTarget, completion, 6
            )
            7 -> return BackgroundTaskCoroutine(
                thirdArg as ViewCapturer, firstArg as List<*>, secondArg as Deadline?, completion, 7
            )
            8 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as ComponentHolder, secondArg as Activity, completion, 8)
                coroutine.thirdArg = value
                return coroutine
            }
            9 -> return BackgroundTaskCoroutine(
                thirdArg as bb0, firstArg as LogFileWriter, secondArg as String, completion, 9
            )
            10 -> return BackgroundTaskCoroutine(
                firstArg as bb0?, secondArg as SessionFileCleaner, thirdArg as List<*>, completion
            )
            11 -> return BackgroundTaskCoroutine(
                thirdArg as String, firstArg as SessionVerifier, secondArg as String, completion, 11
            )
            12 -> return BackgroundTaskCoroutine(
                thirdArg as FileProcessingService, firstArg as File, secondArg as Context, completion, 12
            )
            13 -> return BackgroundTaskCoroutine(firstArg as Context, secondArg as String, completion, 13)
            14 -> {
                val coroutine = BackgroundTaskCoroutine(firstArg as PeriodicTicker, secondArg as String, completion, 14)
                coroutine.thirdArg = value
                return coroutine
            }
            15 -> return BackgroundTaskCoroutine(secondArg as FrameCaptureSession, completion, 15)
            else -> return BackgroundTaskCoroutine(secondArg as LifecycleEventProcessor, completion, 16)
        }
    }

    /**
     * A fresh instance is built on every call, so repeated runs never share a label or slots.
     * Kinds 13 and 15 and the default kind do not use p1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            13 -> BackgroundTaskCoroutine(firstArg as Context, secondArg as String, p2 as xh, 13).invokeSuspend(jd1.a)
            15 -> BackgroundTaskCoroutine(secondArg as FrameCaptureSession, p2 as xh, 15).invokeSuspend(jd1.a)
            in 0..14 -> (create(p1, p2 as xh) as BackgroundTaskCoroutine).invokeSuspend(jd1.a)
            else -> BackgroundTaskCoroutine(secondArg as LifecycleEventProcessor, p2 as xh, 16).invokeSuspend(jd1.a)
        }
    }

    public override fun invokeSuspend(state: Any?): Any? {
        return when (kind) {
            0 -> {
                var result: Any? = jd1.a
                val suspended = oi.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ig1.S(state)
                } else {
                    ig1.S(state)
                    val scope = thirdArg as ni
                    val collector = firstArg as pv
                    val flow = secondArg as tc
                    val context = flow.c
                    // A flow capacity of -3 is passed to the channel as -2; every other capacity
                    // is used unchanged.
                    val capacity = if (flow.d == -3) -2 else flow.d
                    val overflow = flow.e
                    val start = qi.ATOMIC
                    val block = fb(flow, null, 1)
                    val channel = lf2.a(capacity, overflow, 4)
                    val producerContext = pq0.I(scope, context)
                    val producer = bx0(producerContext, channel)
                    // The producer is started with ATOMIC, before the collector is attached at
                    // ir0.w.
                    producer.a0(start, producer, block)
                    label = 1
                    val emitted = ir0.w(collector, producer, true, this)
                    if (emitted === suspended) {
                        result = suspended
                    }
                }
                result
            }
            1 -> {
                var result: Any? = jd1.a
                val suspended = oi.COROUTINE_SUSPENDED
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    outcome = try {
                        ig1.S(state)
                        result
                    } catch (e: Throwable) {
                        ig1.y(e)
                    }
                } else {
                    ig1.S(state)
                    val channel = firstArg as l41
                    val element = secondArg
                    outcome = try {
                        label = 1
                        if (channel.b(this, element) === suspended) {
                            return suspended
                        }
                        result
                    } catch (e: Throwable) {
                        ig1.y(e)
                    }
                }
                if (outcome is k01) {
                    result = vc(l01.b(outcome))
                }
                xc(result)
            }
            // Three suspension stages. Label 1 reads the initial value on store.c's context. Label
            // 2 emits an ak value's b to the collector. Label 3 collects the follow-up flow and
            // ends the coroutine. A cd1 throws, a ny0 rethrows its b, and a wu returns without
            // emitting or collecting.
            2 -> {
                val result = jd1.a
                val store = secondArg as cl
                val suspended = oi.COROUTINE_SUSPENDED
                val collector: pv
                val current: p81
                if (label == 2) {
                    current = firstArg as ak
                    collector = thirdArg as pv
                    ig1.S(state)
                } else {
                    var value: Any? = state
                    when (label) {
                        0 -> {
                            ig1.S(state)
                            collector = thirdArg as pv
                            thirdArg = collector
                            label = 1
                            value = fc1.U(store.c.getCoroutineContext(), kk(store, null, 2), this)
                            if (value === suspended) {
                                return suspended
                            }
                        }
                        1 -> {
                            collector = thirdArg as pv
                            ig1.S(state)
                        }
                        3 -> {
                            ig1.S(state)
                            return result
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    current = value as p81
                    if (current is ak) {
                        thirdArg = collector
                        firstArg = current
                        label = 2
                        if (collector.emit(current.b, this) === suspended) {
                            return suspended
                        }
                    } else {
                        if (current is cd1) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        if (current is ny0) {
                            throw current.b
                        }
                        if (current is wu) {
                            return result
                        }
                    }
                }
                val stateFlow = store.h.d as r81
                val readTask = kk(store, null, 0)
                val first = vv(0, readTask, stateFlow)
                val skip = lk(2, null, 0)
                val second = vv(3, first, skip)
                val compare = mk(current, null, 0)
                val third = vv(2, second, compare)
                val filtered = pk(third)
                val finish = nk(store, null)
                val flow = tv(filtered, finish)
                // Slots are cleared before the final collect, so the collector and the first value
                // are not held for the whole collection.
                thirdArg = null
                firstArg = null
                label = 3
                // A ThrowingFlowCollector makes this throw its cause before any collection starts.
                if (collector is ThrowingFlowCollector) {
                    throw collector.cause
                }
                val collected = flow.collect(collector, this)
                if (collected !== suspended) result else suspended
            }
            3 -> {
                val store = firstArg as cl
                val suspended = oi.COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ig1.S(state)
                } else {
                    ig1.S(state)
                    val scope = thirdArg as ni
                    // The message carries ack, the store's current value from h.d() and the
                    // caller's coroutine context. This coroutine's result is whatever ack.m yields
                    // once the actor completes it.
                    val ack = qx0.a()
                    val current = store.h.d()
                    val message = qj0(secondArg as j40, ack, current, scope.getCoroutineContext())
                    val actor = store.l
                    val offered = (actor.f as ba).c(message)
                    // A vc result means the actor channel is closed. Its own cause is thrown, and
                    // when that cause is null an xd with "Channel was closed normally" is thrown
                    // instead. A wc result fails the check.
                    if (offered is vc) {
                        val cause = offered.a
                        throw cause ?: xd("Channel was closed normally")
                    }
                    if (offered is wc) {
                        throw IllegalStateException("Check failed.")
                    }
                    // Only the caller that moves the counter from 0 to 1 launches the consumer
                    // through fc1.F. Later callers only enqueue their message and increment the
                    // counter.
                    if (((actor.g as z4).d as AtomicInteger).getAndIncrement() == 0) {
                        fc1.F(actor.d as ni, null, fb(actor, null, 7), 3)
                    }
                    label = 1
                    value = ack.m(this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            4 -> {
                val suspended = oi.COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ig1.S(state)
                } else {
                    ig1.S(state)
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
            // run under fl0.b, so two callers for the same directory cannot create two observers.
            5 -> {
                val suspended = oi.COROUTINE_SUSPENDED
                val scope: cx0
                val disposable: e60
                when (label) {
                    0 -> {
                        ig1.S(state)
                        scope = thirdArg as cx0
                        val file = secondArg as File
                        val listener = l20(1, file, scope)
                        // A file with no parent directory throws here. canonicalFile makes
                        // different spellings of one directory share a single observer.
                        val parentFile = file.parentFile!!
                        val path = parentFile.canonicalFile.path
                        synchronized(fl0.b) {
                            val observers = fl0.c
                            var observer = observers.get(path)
                            if (observer == null) {
                                observer = fl0(path)
                                observers.put(path, observer)
                            }
                            val fileObserver = observer as fl0
                            fileObserver.a.add(listener)
                            if (fileObserver.a.size == 1) {
                                fileObserver.startWatching()
                            }
                        }
                        disposable = e60(1, path, listener)
                        thirdArg = scope
                        firstArg = disposable
                        label = 1
                        // An initial jd1.a is sent on the scope's f before gk1.j receives the
                        // closer built from the disposable.
                        if ((scope as bx0).f.b(this, jd1.a) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        disposable = firstArg as e60
                        scope = thirdArg as cx0
                        ig1.S(state)
                    }
                    2 -> {
                        ig1.S(state)
                        return jd1.a
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val closer = fu(disposable, 3)
                thirdArg = null
                firstArg = null
                label = 2
                if (gk1.j(scope, closer, this) === suspended) {
                    return suspended
                }
                jd1.a
            }
            // The deadline is compared in SystemClock.uptimeMillis time. For example, a deadline
            // of 5000 checked at 5000 leaves 0, which counts as passed and yields null. A
            // TextureView is checked again just before dispatch. Views that are neither
            // SurfaceView nor TextureView yield null.
            6 -> {
                val target = secondArg as CaptureTarget
                val deadline = thirdArg as Deadline?
                val suspended = oi.COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ig1.S(state)
                } else {
                    ig1.S(state)
                    // Nothing is captured once the deadline has passed
                    if (deadline != null && deadline.uptimeMillis - SystemClock.uptimeMillis() <= 0L) {
                        return null
                    }
                    val capturer = firstArg as ViewCapturer
                    val view: View = target.view
                    label = 1
                    value = if (view is SurfaceView) {
                        capturer.captureSurfaceView(view, deadline, this)
                    } else if (view is TextureView) {
                        if (deadline != null && deadline.uptimeMillis - SystemClock.uptimeMillis() <= 0L) {
                            null
                        } else {
                            fc1.U(ph0.a.g, mk(capturer, view, null, 3), this)
                        }
                    } else {
                        null
                    }
                    if (value === suspended) {
                        return suspended
                    }
                }
                // A null image gives a null result rather than a CaptureResult.
                val image = value as CapturedImage?
                if (image != null) CaptureResult(image, target) else null
            }
            7 -> {
                val suspended = oi.COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ig1.S(state)
                } else {
                    ig1.S(state)
                    val capturer = thirdArg as ViewCapturer
                    val targets = firstArg as List<*>
                    val deadline = secondArg as Deadline?
                    label = 1
                    value = fc1.u(ScopedTask(targets, deadline, capturer, null, 3), this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            // The same consumer instance is registered with tracker.component and captured by the
            // unregister block handed to gk1.j, so both refer to one registration.
            8 -> {
                val tracker = firstArg as ComponentHolder
                val suspended = oi.COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ig1.S(state)
                } else {
                    ig1.S(state)
                    val scope = thirdArg as cx0
                    val consumer = qy(scope, 1)
                    tracker.component.attach(secondArg as Activity, ex0(), consumer)
                    val unregister = `in`(4, tracker, consumer)
                    label = 1
                    if (gk1.j(scope, unregister, this) === suspended) {
                        return suspended
                    }
                }
                jd1.a
            }
            // Waits for the previous job first, so lines from chained writers are appended in
            // chain order. The wait sits inside the same try as the write, so a failed wait skips
            // writing this line. Any Exception is only printed, and the line is lost.
            9 -> {
                val suspended = oi.COROUTINE_SUSPENDED
                val resumed = label
                if (resumed != 0) {
                    if (resumed != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ig1.S(state)
                }
                try {
                    if (resumed != 0) {
                        ig1.S(state)
                    } else {
                        val previous = thirdArg as bb0
                        label = 1
                        if (previous.j(this) === suspended) {
                            return suspended
                        }
                    }
                    val file = (firstArg as LogFileWriter).file
                    val line = (secondArg as String) + "\n"
                    val charset: Charset = cd.a
                    // The stream opens in append mode with a trailing newline added, and use
                    // closes it even when writing throws.
                    FileOutputStream(file, true).use { stream ->
                        uu.Y(stream, line, charset)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                jd1.a
            }
            10 -> {
                val suspended = oi.COROUTINE_SUSPENDED
                // A failed wait on the previous job does not stop the cleanup
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        ig1.S(state)
                    } catch (e: Exception) {
                    }
                } else {
                    ig1.S(state)
                    try {
                        val previous = firstArg as bb0?
                        if (previous != null) {
                            label = 1
                            if (previous.j(this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                // The policy is read once per cleanup, after the wait. When enabled, each file
                // goes to the handler; otherwise each file is deleted directly.
                val cleaner = secondArg as SessionFileCleaner
                val files = thirdArg
                if (FileHandlingPolicy.isEnabled()) {
                    for (file in files as Iterable<*>) {
                        (cleaner.handler as FileHandler).handle(file as File)
                    }
                } else {
                    val iterator = (files as Iterable<*>).iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as File).delete()
                    }
                }
                jd1.a
            }
            // The request is built from the session id and 60. A VerifyFailure is returned
            // unchanged and only logged.
            11 -> {
                val suspended = oi.COROUTINE_SUSPENDED
                var value: Any? = state
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ig1.S(state)
                } else {
                    ig1.S(state)
                    val sessionId = thirdArg as String
                    val request = VerifyRequest(sessionId, 60)
                    val appKey = secondArg as String
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY] SessionId=" + sessionId + " AppKey=" + d91.t0(8, appKey) +
                                    " IsOfflineSession=" + request.isOfflineSession(),
                                Verbose.LogLevel.INFO,
                                Verbose.LogTag.VERIFY
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val call = (firstArg as SessionVerifier).callFactory.create(request)
                    val verifier = firstArg as SessionVerifier
                    val key = secondArg as String
                    label = 1
                    value = fc1.U(rm.e, ScopedTask(call, verifier, key, null, 5), this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                val verified = value as VerifyResult
                var outcome: Any? = verified
                if (verified is VerifySuccess) {
                    val sessionId = thirdArg as String
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY_SUCCESS] SessionId=" + sessionId +
                                    " HasTokens=" + (verified.tokens != null),
                                Verbose.LogLevel.INFO,
                                Verbose.LogTag.VERIFY
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val returnedId = verified.session.id
                    // A success for a different session than the one asked for is turned into an
                    // INVALID_RESPONSE VerifyFailure that keeps the response details.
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
                        outcome = VerifyFailure(
                            VerifyFailureReason.INVALID_RESPONSE,
                            "Re-verification returned session " + returnedId + " for " + (thirdArg as String),
                            true,
                            null,
                            verified.response.details,
                            24
                        )
                    }
                } else if (verified is VerifyFailure) {
                    val sessionId = thirdArg as String
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY_FAILED] SessionId=" + sessionId + " Reason=" + verified.reason +
                                    " Message=" + verified.message + " Retryable=" + verified.retryable,
                                Verbose.LogLevel.ERROR,
                                Verbose.LogTag.VERIFY
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal(
                                "[ENSURE_TOKENS_REVERIFY_FAILED] Re-verification failed for sessionId=" + sessionId +
                                    ": " + verified.message,
                                Verbose.LogLevel.ERROR,
                                Verbose.LogTag.DEFAULT
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                outcome
            }
            12 -> processFile(state)
            13 -> uploadSessionDirectly(state)
            14 -> tickPeriodically(state)
            15 -> captureFrame(state)
            else -> {
                // Event loop over processor.events, driven by step. Step 0 waits for the next
                // element, 1 dispatches it, 2 logs a failure, 3 loops back to 0, and 4 runs
                // afterPublish. It returns only when iterator.a yields false. A
                // CancellationException is always rethrown so cancellation stops the loop. Any
                // other Exception from one event is logged and the loop moves on to the next
                // event.
                val suspended = oi.COROUTINE_SUSPENDED
                val processor = secondArg as LifecycleEventProcessor
                val iterator: aa
                var event: LifecycleEvent? = null
                var error: Throwable? = null
                var result: Any? = state
                var step: Int
                // Resume points map back to steps. Label 2 is the publish branch, so it continues
                // at afterPublish (step 4). Labels 3, 4 and 5 continue at step 3. A failure
                // carried into a resume becomes step 2 with the same logging as a direct throw.
                when (label) {
                    0 -> {
                        ig1.S(state)
                        iterator = aa(processor.events)
                        step = 0
                    }
                    1 -> {
                        iterator = thirdArg as aa
                        ig1.S(state)
                        step = 1
                    }
                    2 -> {
                        event = firstArg as LifecycleEvent
                        iterator = thirdArg as aa
                        step = try {
                            ig1.S(state)
                            4
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            error = e
                            2
                        }
                    }
                    3, 4, 5 -> {
                        event = firstArg as LifecycleEvent
                        iterator = thirdArg as aa
                        step = try {
                            ig1.S(state)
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
                            // firstArg is cleared while waiting, so an event from the previous
                            // round is not held across the suspension.
                            thirdArg = iterator
                            firstArg = null
                            label = 1
                            result = iterator.a(this)
                            if (result === suspended) {
                                return suspended
                            }
                            step = 1
                        }
                        1 -> {
                            if (!(result as Boolean)) {
                                return jd1.a
                            }
                            val next = iterator.c() as LifecycleEvent
                            event = next
                            step = try {
                                when (next) {
                                    is LifecycleStateEvent -> {
                                        // lastState is updated before any handler runs, so it
                                        // holds the new state even if that handler throws.
                                        processor.lastState = next.state
                                        // The branch is picked by the enum ordinal, not by name,
                                        // so reordering the constants of the state's enum changes
                                        // which handler runs. Ordinal 1 publishes a
                                        // TimestampSignal and then goes to afterPublish (step 4);
                                        // ordinal 2 calls handleStateAt; any other ordinal only
                                        // records lastState.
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
                                        "Error processing lifecycle event " + iz0.a(event!!.javaClass).b() +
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
}
