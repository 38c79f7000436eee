package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.util.concurrent.CancellationException
import unnamed.Continuation4 as Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Dispatchers

class DomCaptureContinuation private constructor(
    val kind: Int,
    var argA: Any?,
    val argB: Any?,
    val argC: Any?,
    var argD: Any?,
    val argE: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineContextProvider, Continuation<Any?>, Any?> {

    var label = 0

    constructor(
        processor: BitmapProcessor,
        bitmap: Bitmap,
        activity: CaptureOptions,
        completion: Continuation<Any?>?
    ) : this(0, null, bitmap, activity, null, processor, completion)

    constructor(
        drawer: SuppressedViewDrawer?,
        activity: CaptureOptions,
        canvas: Canvas,
        bitmap: Bitmap,
        renderer: BitmapProcessor,
        completion: Continuation<Any?>?
    ) : this(1, drawer, bitmap, activity, canvas, renderer, completion)

    constructor(
        request: SessionRequest2,
        executor: UploadExecutor,
        action: UploadAction,
        tracker: DebitRecord,
        completion: Continuation<Any?>?
    ) : this(2, request, action, tracker, null, executor, completion)

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0 -> DomCaptureContinuation(
                argE as BitmapProcessor,
                argB as Bitmap,
                argC as CaptureOptions,
                completion as Continuation<Any?>
            )
            1 -> DomCaptureContinuation(
                argA as SuppressedViewDrawer?,
                argC as CaptureOptions,
                argD as Canvas,
                argB as Bitmap,
                argE as BitmapProcessor,
                completion as Continuation<Any?>
            )
            else -> DomCaptureContinuation(
                argA as SessionRequest2,
                argE as UploadExecutor,
                argB as UploadAction,
                argC as DebitRecord,
                completion as Continuation<Any?>
            )
        } as Continuation<Unit>
    }

    override fun invoke(p1: CoroutineContextProvider, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as DomCaptureContinuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        return when (kind) {
            0 -> captureBitmap(result)
            1 -> drawViews(result)
            else -> uploadSession(result)
        }
    }

    private fun captureBitmap(result: Any?): Any? {
        val resumedAt = label
        val timer: ElapsedTimer
        var drawer: SuppressedViewDrawer? = null
        when (resumedAt) {
            0 -> {
                SdkHelpers.throwOnFailure(result)
                timer = ElapsedTimer()
            }
            1, 2 -> timer = argD as ElapsedTimer
            3, 4 -> {
                drawer = argA as SuppressedViewDrawer?
                timer = argD as ElapsedTimer
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        val captured: Any? = try {
            try {
                var value: Any? = result
                if (resumedAt != 0) {
                    SdkHelpers.throwOnFailure(result)
                }
                // Collect the views to capture on the main thread
                if (resumedAt == 0) {
                    (argB as Bitmap).eraseColor(Color.BLACK)
                    val defaultDispatcher = Dispatchers.Default
                    val mainDispatcher = CoroutineScopes.main.immediate
                    val collectViews = ViewDrawer(argC as CaptureOptions, null, 2)
                    argD = timer
                    label = 1
                    value = Coroutines.withContextCoroutine(mainDispatcher, collectViews, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Build the drawer that hides the non-captured views
                if (resumedAt <= 1) {
                    val views = value as List<*>
                    val targets = (argC as CaptureOptions).collectCaptureTargets()
                    val filter = DispatchLambda(1, argC as CaptureOptions, targets)
                    val factory = SuppressedViewDrawer.factory
                    argD = timer
                    label = 2
                    value = factory.create(views, filter, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                if (resumedAt <= 2) {
                    drawer = value as SuppressedViewDrawer
                    val bounds = ViewUtils2.createSnapshotBounds(
                        argC as CaptureOptions,
                        (argB as Bitmap).width,
                        (argB as Bitmap).height
                    )
                    val scale = Math.min(bounds.scaleX, bounds.scaleY)
                    argD = timer
                    argA = drawer
                    label = 3
                    value = drawer.fadeIn(scale, this)
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                // Software-draw the hierarchy into the bitmap on the main thread
                if (resumedAt <= 3) {
                    val renderer = argE as BitmapProcessor
                    val canvas = Canvas(argB as Bitmap)
                    val bitmap = argB as Bitmap
                    val activity = argC as CaptureOptions
                    argD = timer
                    argA = drawer
                    label = 4
                    val defaultDispatcher = Dispatchers.Default
                    value = Coroutines.withContextCoroutine(
                        CoroutineScopes.main.immediate,
                        DomCaptureContinuation(drawer, activity, canvas, bitmap, renderer, null),
                        this
                    )
                    if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                }
                val snapshot = value as OcclusionSnapshot?
                val elapsed = timer.elapsedMillis()
                val frame = ImageHolder(
                    argB as Bitmap,
                    FrameMetadata(
                        "DomDraw",
                        System.currentTimeMillis(),
                        (argC as CaptureOptions).activity.resources.displayMetrics.density,
                        (argC as CaptureOptions).activity.resources.configuration.orientation
                    ),
                    hierarchy = snapshot
                )
                val captureMethod = DrawMethod.PIXEL_COPY
                frame
            } catch (e: CancellationException) {
                throw e
            } catch (e: NoDrawableWindowException) {
                timer.elapsedMillis()
                SdkHelpers.wrapFailure(e)
            } catch (e: Exception) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "DomCapturePipeline DOM capture failed: " + Log.getStackTraceString(e),
                            Verbose.LogLevel.ERROR,
                            tag
                        )
                    } catch (logError: Exception) {
                        logError.printStackTrace()
                    }
                }
                timer.elapsedMillis()
                val captureMethod = DrawMethod.PIXEL_COPY
                SdkHelpers.wrapFailure(e)
            }
        } catch (e: Throwable) {
            drawer?.close()
            throw e
        }
        drawer?.close()
        return ResultUtils(captured)
    }

    private fun drawViews(result: Any?): Any? {
        val activity = argC as CaptureOptions
        var snapshot: OcclusionSnapshot? = null
        var failure: Exception? = null

        // Capture the occlusion snapshot before drawing, unless a drawer is supplied
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            try {
                SdkHelpers.throwOnFailure(result)
                snapshot = result as OcclusionSnapshot?
            } catch (e: Exception) {
                failure = e
            }
        } else {
            SdkHelpers.throwOnFailure(result)
            try {
                if (argA == null) {
                    val provider = activity.occlusionProvider
                    if (provider != null) {
                        label = 1
                        val captured = provider.capture(activity, this)
                        if (captured === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        snapshot = captured as OcclusionSnapshot?
                    }
                }
            } catch (e: Exception) {
                failure = e
            }
        }
        if (failure != null) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "SoftwareDrawRenderer Failed to capture occlusion snapshot before software draw: " +
                            Log.getStackTraceString(failure),
                        Verbose.LogLevel.ERROR,
                        tag
                    )
                } catch (logError: Exception) {
                    logError.printStackTrace()
                }
            }
        }

        // Skip windows marked as secure
        val visibleRecords = ArrayList<ViewRootData>()
        for (record in activity.windowRoots) {
            val data = record.viewRoot
            val isSecure = try {
                (data.layoutParams.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
            } catch (e: Exception) {
                false
            }
            if (!isSecure) {
                visibleRecords.add(data)
            }
        }

        if (visibleRecords.isEmpty() && activity.windowRoots.isNotEmpty()) {
            canvas().drawARGB(255, 0, 0, 0)
            return snapshot
        }

        val attachedRecords = ArrayList<ViewRootData>()
        for (data in visibleRecords) {
            if (data.view.isAttachedToWindow && data.view.isShown &&
                data.view.alpha > 0f && data.view.width > 0 && data.view.height > 0
            ) {
                attachedRecords.add(data)
            }
        }
        if (attachedRecords.isEmpty()) {
            throw NoDrawableWindowException()
        }

        try {
            val bitmap = argB as Bitmap
            val bounds = ViewUtils2.createSnapshotBounds(activity, bitmap.width, bitmap.height)
            val saveCount = canvas().save()
            try {
                val canvas = canvas()
                val matrix = Matrix()
                val scaleX = bounds.scaleX
                val sourceRect: RectF = bounds.sourceRect
                val translateX = -sourceRect.left * scaleX
                val scaleY = bounds.scaleY
                matrix.setValues(
                    floatArrayOf(
                        scaleX, 0f, translateX,
                        0f, scaleY, -sourceRect.top * scaleY,
                        0f, 0f, 1f
                    )
                )
                canvas.concat(matrix)

                val bridge = BridgeHelper(
                    attachedRecords,
                    canvas(),
                    argE as BitmapProcessor,
                    argB as Bitmap,
                    argA as SuppressedViewDrawer?
                )
                val drawer = argA as SuppressedViewDrawer?
                if (drawer == null) {
                    bridge.invoke(null)
                } else {
                    val windows = ArrayList<View>(CollectionUtils.collectionSizeOrDefault(attachedRecords, 10))
                    for (record in attachedRecords) {
                        windows.add(record.view)
                    }
                    drawer.suppressWhile(windows, ErrorCallback(bridge, 7))
                }
            } catch (e: Throwable) {
                canvas().restoreToCount(saveCount)
                throw e
            }
            canvas().restoreToCount(saveCount)
        } catch (e: Exception) {
            throw ViewDrawException("Failed to draw view hierarchy", e)
        }

        return if (argA != null) {
            val provider = activity.occlusionProvider
            provider?.captureCurrent(activity)
        } else {
            snapshot
        }
    }

    private fun canvas(): Canvas = argD as Canvas

    private fun uploadSession(result: Any?): Any? {
        val request = argA as SessionRequest2
        val executor: UploadExecutor
        val outcome: Any?
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            executor = argD as UploadExecutor
            SdkHelpers.throwOnFailure(result)
            outcome = result
        } else {
            SdkHelpers.throwOnFailure(result)
            if (!request.enabled || request.completed) return null
            val file: File? = request.dataFile
            if (file == null || !file.exists() || request.dataFile!!.length() <= 0L) return null

            executor = argE as UploadExecutor
            val step = UploadStep(0)
            val action = argB as UploadAction
            val dataFile = request.dataFile
            val uploadKind = ArtifactKind.DATA
            val tracker = argC as DebitRecord
            argD = executor
            label = 1
            outcome = UploadExecutor.upload(
                executor,
                step,
                request,
                action,
                dataFile,
                uploadKind,
                tracker,
                this
            )
            if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        }
        return UploadExecutor.handleResult(executor, outcome as UploadResult, argC as DebitRecord)
    }
}
