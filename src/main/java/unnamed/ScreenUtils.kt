/*
 * Helpers for frame-capture code, used without an instance. collectWebViews walks a view tree and
 * gathers WebViews, collectWebViewRects turns the visible ones into screen bands keyed by identity
 * hash, and mapItems joins each band with per-id layout state into FrameBands that share one
 * timestamp. Other helpers parse and canonicalize IPv6 and host strings, map HTTP status codes and
 * Retry-After values to delivery outcomes, turn occlusion settings into rule lists, build
 * placeholder black frames and walk a lock-free list of segments. Shared state is the cached
 * WorkManager probe result and sentinel objects that callers compare by identity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.SystemClock
import android.util.SparseArray
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

import com.brarerio.go.R
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamBlur
import com.uxcam.screenshot.model.UXCamOccludeAllTextFields
import com.uxcam.screenshot.model.UXCamOcclusion
import com.uxcam.screenshot.model.UXCamOverlay

import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.IDN
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Locale

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps no state of its own, since every shared field lives in the companion; subclasses only
 * override the three open members at the end.
 */
abstract class ScreenUtils {
    companion object {
        /**
         * One shared all-null value, reused by every caller instead of being built each time.
         */
        val emptyState = AccessorMethods(null, null, null)
        val noValueSentinel = PrefixVariant("NO_VALUE", 15, false)
        var cachedMethod: Method? = null
        var instance: AccessorMethods? = null
        var initialized: Boolean = false
        /**
         * findSegment compares against this object with ===, so a caller must test for this exact
         * instance and not for an equal copy.
         */
        val closedSentinel = PrefixVariant("CLOSED", 15, false)
        /**
         * Three states: null means not yet probed, and true or false is the cached probe result.
         * Volatile makes a result written on one thread visible to readers on other threads.
         */
        @Volatile
        var workManagerAvailable: Boolean? = null

        /**
         * Builds one FrameBand per input band, in input order, and copies id, bounds, scroll
         * offsets and shape through unchanged. Layout fields come from the lookup's entry for that
         * id, or from fixed defaults when there is no entry.
         */
        @JvmStatic
        fun mapItems(list: List<WebViewBand>, lookup: Callback2, timestamp: Long): ArrayList<FrameBand> {
            val arrayList = ArrayList<FrameBand>(list.size)
            for (rectInfo in list) {
                val viewId = rectInfo.id
                val rect = rectInfo.bounds
                val scrollX = rectInfo.scrollX
                val scrollY = rectInfo.scrollY
                // The key is the band id, which collectWebViewRects sets to the view's identity
                // hash. A miss gives null, and every field below then takes its default.
                val info = lookup.invoke(viewId) as LayoutState?
                val scrollState = rectInfo.shape
                val healthMetrics: List<RectF>?
                var maskedRects: List<*>?
                val hasError: Boolean
                val pageIndex: Int?
                val frameRate: Int?
                val droppedFrames: Int
                val isReady: Boolean
                val captureMode: String
                val scale: Float?
                val zoomLevel: Float?
                if (info != null) {
                    healthMetrics = info.rects
                } else {
                    healthMetrics = null
                }
                if (info != null) {
                    maskedRects = info.uncertainRects
                } else {
                    maskedRects = null
                }
                // A null list becomes an empty list, whether it came from a missing entry or from
                // an entry that has none, so FrameBand never gets null for the masked rects.
                if (maskedRects == null) {
                    maskedRects = emptyList<Any>()
                }
                // Only an explicit true marks the viewport as uncertain, so a missing entry counts
                // as false.
                hasError = info?.viewportUncertain == true
                if (info != null) {
                    pageIndex = info.sequence
                } else {
                    pageIndex = null
                }
                if (info != null) {
                    frameRate = info.lastSequence
                } else {
                    frameRate = null
                }
                if (info != null) {
                    droppedFrames = info.droppedFrames
                } else {
                    droppedFrames = 0
                }
                // Without an entry the band counts as ready, with zero dropped frames and capture
                // mode "NONE", while sequence, scale and zoom stay null.
                if (info != null) {
                    isReady = info.ready
                } else {
                    isReady = true
                }
                if (info != null) {
                    captureMode = info.viewportState
                } else {
                    captureMode = "NONE"
                }
                if (info != null) {
                    scale = info.viewport?.scale
                } else {
                    scale = null
                }
                if (info != null) {
                    zoomLevel = info.zoomLevel
                } else {
                    zoomLevel = null
                }
                // Every band from one call gets the same caller-supplied timestamp, so the
                // timestamp must be read once before the loop.
                arrayList.add(
                    FrameBand(
                        viewId, rect, scrollX, scrollY, healthMetrics, timestamp, pageIndex, frameRate,
                        droppedFrames, isReady, captureMode, scale, zoomLevel, scrollState, maskedRects, hasError
                    )
                )
            }
            return arrayList
        }

        /**
         * Bits of flags mark arguments to replace. Bit 2 drops the owner to null, and bit 4 swaps
         * the function for SwitchFunction.CONTEXT_CACHE. For example, flags 6 does both, and flags
         * 0 keeps both arguments.
         */
        fun createDispatcherScope(
            s: String?,
            vz: ViewModelOwner?,
            ua: DataStorageFunction?,
            flags: Int
        ): StorageLoadDefault {
            var vz: ViewModelOwner? = vz
            val ownerDefaulted = flags and 2
            var function: Callback2? = ua
            if (ownerDefaulted != 0) {
                vz = null
            }
            if (flags and 4 != 0) {
                function = SwitchFunction.CONTEXT_CACHE
            }
            // Each call makes a new IO scope with a SupervisorJob, so a failing child does not
            // cancel its siblings, and no scope is shared between results.
            return StorageLoadDefault(
                s,
                vz,
                function,
                CoroutineScopes.scopeOf(kotlinx.coroutines.Dispatchers.IO + kotlinx.coroutines.SupervisorJob())
            )
        }

        /**
         * Returns a band for each WebView that is shown and has a non-zero size, in list order.
         * Hidden or zero-sized views are dropped, and an empty list returns at once. Bit 2 of
         * flags discards the rule, and without a rule the scroll state stays null.
         */
        @JvmStatic
        fun collectWebViewRects(
            list: ArrayList<View>,
            rule: BridgeHelper?,
            flags: Int
        ): List<WebViewBand> {
            var activeRule: BridgeHelper? = rule
            val ruleDefaulted = flags and 2
            if (ruleDefaulted != 0) {
                activeRule = null
            }
            // Uptime is read once, so every view in this pass is measured against the same
            // instant.
            val uptimeMillis = SystemClock.uptimeMillis()
            if (list.isEmpty()) {
                return emptyList()
            }
            // One two-slot array is reused for every getLocationOnScreen call in the loop.
            val location = IntArray(2)
            val arrayList = ArrayList<WebViewBand>()
            for (item in list) {
                // The cast throws for any entry that is not a WebView, so the list must come from
                // collectWebViews or hold only WebViews.
                val view = item as WebView
                val rectInfo: WebViewBand?
                if (view.isShown && view.width > 0 && view.height > 0) {
                    view.getLocationOnScreen(location)
                    val left = location[0]
                    val top = location[1]
                    // Screen coordinates, not parent-relative ones. For example, location (10,
                    // 200) with a size of 300x500 gives Rect(10, 200, 310, 700).
                    val rect = Rect(
                        left,
                        top,
                        view.width + left,
                        view.height + location[1]
                    )
                    // The identity hash is per object, and it is the key that mapItems passes to
                    // its lookup.
                    val identityHashCode = System.identityHashCode(view)
                    val scrollX = view.scrollX
                    val scrollY = view.scrollY
                    val scrollState = if (activeRule != null) {
                        // canScrollVertically(-1) being false means the content cannot move
                        // further up, so the view sits at its top edge; the other three flags
                        // follow the same pattern.
                        val atTop = !view.canScrollVertically(-1)
                        val atBottom = !view.canScrollVertically(1)
                        val atLeft = !view.canScrollHorizontally(-1)
                        val atRight = !view.canScrollHorizontally(1)
                        val bounds = RectF(rect)
                        val edgeTimes = activeRule.computeEdgeDurations(view, atTop, atBottom, uptimeMillis, atLeft, atRight)
                        val snapshot = ViewSnapshot(bounds, atTop, atBottom, edgeTimes, atLeft, atRight, null, null)
                        // Both values come from ScrollTracker's shared state, so every view in
                        // this pass sees the same touch activity.
                        val hasActive = (ScrollTracker.activeCount > 0)
                        val lastEventTime = ScrollTracker.lastEventTime
                        val hm = ViewRootListener(lastEventTime, hasActive)
                        var threshold = 0.0f
                        try {
                            // The threshold is three density-independent pixels in physical
                            // pixels; for example, density 2.625 gives 7.875. If reading display
                            // metrics throws, the threshold is 0.
                            threshold = view.resources.displayMetrics.density * 3.0f
                        } catch (e: Throwable) {
                            threshold = 0.0f
                        }
                        ScrollHitResolver.resolve(snapshot, hm, uptimeMillis, threshold)
                    } else {
                        null
                    }
                    rectInfo = WebViewBand(identityHashCode, rect, scrollX, scrollY, scrollState)
                } else {
                    rectInfo = null
                }
                if (rectInfo != null) {
                    arrayList.add(rectInfo)
                }
            }
            return arrayList
        }

        /**
         * Sends one explicit copy of the intent per resolved receiver, each limited to that
         * receiver's package; the caller's intent is never modified. Throws NoReceiverException
         * when nothing resolves, including when the package manager returns null.
         */
        @Throws(NoReceiverException::class)
        fun sendToAllReceivers(context: Context, intent: Intent) {
            val list: List<ResolveInfo?>
            val receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0)
            if (receivers != null) {
                list = receivers
            } else {
                list = Collections.emptyList()
            }
            val size = list.size
            if (size == 0) {
                throw NoReceiverException(
                    ("unable to resolve intent: " + intent.toString())
                )
            } else {
                for (next in list) {
                    // The copy is needed because setPackage changes the intent, and reusing one
                    // object would carry the previous package into the next send.
                    val intent2 = Intent(intent)
                    if (next != null) {
                        intent2.setPackage(next.activityInfo.packageName)
                        context.sendBroadcast(intent2)
                    }
                }
            }
        }

        /**
         * Returns a normalized host, or null when the input is not a valid host. Input with a
         * colon is parsed as IPv6 with or without brackets; any other input goes through IDN to
         * ASCII and is lowercased.
         */
        fun canonicalizeHost(s: String): String? {
            val hasColon = s.contains(":")
            val str = "Invalid IPv6 address: '" + s + "'"
            if (hasColon) {
                // Brackets are removed only when they come as a pair; "[::1]" and "::1" both parse
                // the text "::1".
                val inetAddress = if (s.startsWith("[") && s.endsWith("]")) {
                    parseIpv6(1, s.length - 1, s)
                } else {
                    parseIpv6(0, s.length, s)
                }
                if (inetAddress != null) {
                    val address = inetAddress.address
                    if (address.size == 16) {
                        // Find the longest run of zero groups, which is written as "::".
                        var longestRunOffset = -1
                        var longestRunLength = 0
                        var runStart = 0
                        // Runs start only at even offsets, because each group is two bytes and
                        // runStart jumps past the group that broke the run.
                        while (runStart < address.size) {
                            var runEnd = runStart
                            while (runEnd < 16 && address[runEnd] == 0.toByte() && address[runEnd + 1] == 0.toByte()) {
                                runEnd += 2
                            }
                            val runLength = runEnd - runStart
                            // A run must cover at least two groups (4 bytes), and a later run
                            // replaces an earlier one only if it is strictly longer. For
                            // 2001:db8:0:0:1:0:0:1 both zero runs have length 4, so the first one
                            // at offset 4 wins.
                            if (runLength > longestRunLength && runLength >= 4) {
                                longestRunLength = runLength
                                longestRunOffset = runStart
                            }
                            runStart = runEnd + 2
                        }
                        val buffer = SegmentBuffer()
                        var index = 0
                        while (index < address.size) {
                            // Continuing the example: groups 2001 and db8 are written with
                            // separators, offset 4 writes one extra separator and jumps to 8, and
                            // the rest gives "2001:db8::1:0:0:1".
                            if (index == longestRunOffset) {
                                buffer.appendByte(58)
                                index += longestRunLength
                                // A run that reaches the end needs a second separator, so an
                                // all-zero tail ends in "::", and the all-zero address becomes
                                // "::".
                                if (index == 16) {
                                    buffer.appendByte(58)
                                }
                            } else {
                                if (index > 0) {
                                    buffer.appendByte(58)
                                }
                                buffer.appendHexLong(
                                    (((address[index].toInt() and 255) shl 8) or
                                            (address[index + 1].toInt() and 255)).toLong()
                                )
                                index += 2
                            }
                        }
                        return buffer.readString(Charsets.UTF_8)
                    }
                    if (address.size != 4) {
                        throw AssertionError(str)
                    }
                    return inetAddress.getHostAddress()
                }
            } else {
                // An IllegalArgumentException from IDN conversion is swallowed, so the method
                // returns null.
                try {
                    val aSCII = IDN.toASCII(s)
                    val lowerCase = aSCII.lowercase(Locale.US)
                    if (lowerCase.length != 0) {
                        for (charAt in lowerCase) {
                            // Rejects control characters, anything outside ASCII and the
                            // characters listed, so a host such as "a/b" or "x y" gives null. A
                            // string that converts to empty also gives null.
                            if (charAt <= '\u001f' || charAt >= '\u007f' ||
                                " #%/:?@[\\]".indexOf(charAt) != -1
                            ) {
                                return null
                            }
                        }
                        return lowerCase
                    }
                } catch (e: IllegalArgumentException) {
                }
            }
            return null
        }

        /**
         * Returns an empty list for null or unknown occlusion types. Otherwise it returns one
         * DefaultRule holding the excluded screen names, one ScreenRule per listed screen, or one
         * DefaultRule with an empty set when no screens are listed.
         */
        @JvmStatic
        fun buildOcclusionFilters(occlusion: UXCamOcclusion?, t: OcclusionSource): List<OcclusionRule?> {
            if (occlusion != null) {
                val mo: Typed? = when (occlusion) {
                    is UXCamOverlay -> {
                        OverlayKind(occlusion.color, occlusion.isWithoutGesture)
                    }

                    is UXCamBlur -> {
                        BlurKind(occlusion.blurRadius, occlusion.isWithoutGesture)
                    }

                    is UXCamOccludeAllTextFields -> {
                        // Text-field occlusion carries no parameters, so the isWithoutGesture
                        // setting of that type is not passed on.
                        OcclusionDefaults
                    }

                    is UXCamAITextOcclusion -> {
                        AiTextOcclusion(occlusion.language, occlusion.isWithoutGesture)
                    }

                    else -> {
                        null
                    }
                }
                if (mo != null) {
                    // Exclusion with screens gives a single rule holding all the names as a set,
                    // so duplicate names collapse.
                    if (occlusion.excludeMentionedScreens) {
                        val screens = occlusion.screens
                        if (screens != null && !screens.isEmpty()) {
                            val screenNames = occlusion.screens ?: emptyList()
                            val arrayList2 = ArrayList<ScreenName>(screenNames.size)
                            for (screenName in screenNames) {
                                arrayList2.add(ScreenName(screenName))
                            }
                            return listOf(DefaultRule(t, mo, arrayList2.toSet()))
                        }
                    }
                    val screens = occlusion.screens
                    // Inclusion gives one rule per listed name. For example, ["Home", "Cart"]
                    // gives two ScreenRules with the same kind and source.
                    if (screens != null && !screens.isEmpty() && !occlusion.excludeMentionedScreens) {
                        val screenNames = occlusion.screens ?: emptyList()
                        val arrayList3 = ArrayList<ScreenRule?>(screenNames.size)
                        for (str in screenNames) {
                            arrayList3.add(ScreenRule(t, mo, ScreenName(str)))
                        }
                        return arrayList3
                    }
                    // Reached when no screens are listed, including when exclusion is set on an
                    // empty list.
                    return listOf(DefaultRule(t, mo, emptySet()))
                }
            }
            return emptyList()
        }

        fun createSuspendingFunction(): SuspendingFunction {
            val function =
                SuspendingFunction(true).apply { attachParent(null) }
            return function
        }

        @JvmStatic
        fun createBuffer(): FrameRequestBuffer {
            return FrameRequestBuffer(10)
        }

        /**
         * Sorts an HTTP status into delivered, retry or rejected. For retryable codes, the
         * Retry-After value sets the delay in milliseconds.
         */
        @JvmStatic
        fun mapHttpStatus(code: Int, retryAfter: String?): Failure {
            // 404 and 410 count as delivered, like any 2xx, so these are not retried.
            if ((200 <= code && code < 300) || code == 404 || code == 410) {
                return Delivered.INSTANCE
            }
            // Authorization failures are retried with no delay, and retryAfter is ignored for
            // them.
            if (code == 401 || code == 403) {
                return Retry(0L, "HTTP " + code, 4)
            }
            // Anything not in this set becomes Rejected without a delay, for example 400 or 302.
            if (!(code == 408 || code == 425 || code == 429 || (500 <= code && code < 600))) {
                return Rejected(
                    "HTTP " + code
                )
            }
            val str2 = "HTTP " + code
            val seconds = if (retryAfter != null) retryAfter.toLongOrNull() else null
            val delayMillis: Long
            if (seconds != null) {
                // Whole seconds are clamped to 0 through 604800 (seven days) and then converted to
                // milliseconds. For example, "120" gives 120000, "-5" gives 0, and "9999999" gives
                // 604800000.
                delayMillis = seconds.coerceIn(0L, 604800L) * 1000
            } else {
                // Otherwise the header may hold an HTTP date; wait until then.
                delayMillis = runCatching {
                    // A null header parses the empty string, which throws, and runCatching then
                    // turns any parse failure into a delay of 0.
                    val date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(retryAfter ?: "")
                    val remaining = (if (date != null) date.getTime() else 0L) - System.currentTimeMillis()
                    // A date in the past gives 0 instead of a negative delay.
                    if (remaining < 0L) 0L else remaining
                }.getOrDefault(0L)
            }
            return Retry(delayMillis, str2, 2)
        }

        /**
         * Reads the session id from the network client's current state. Returns null when there is
         * no tracker, or when the id is null or empty.
         */
        fun getCurrentTokenValue(): String? {
            val tracker = SessionTracker.instance
            if (tracker != null) {
                val str = (tracker.getNetworkClient().stateFlow.value as LifecycleState2).sessionId
                if (str != null && !str.isEmpty()) {
                    return str
                }
            }
            return null
        }

        /**
         * Looks in each entry that DirectoryFilter(0) accepts for a UXCamDebugLog.log regular
         * file, skipping the entry named excludedName. Returns an empty list when the folder is
         * missing, is not a directory or cannot be listed. The order follows listFiles.
         */
        @JvmStatic
        fun findDebugLogs(file: File, excludedName: String?): List<File> {
            if (file.exists() && file.isDirectory()) {
                val files = file.listFiles(DirectoryFilter(0))
                if (files != null) {
                    val arrayList = ArrayList<File>(files.size)
                    for (child in files) {
                        if (excludedName == null || child.name != excludedName) {
                            val file2 = File(child, "UXCamDebugLog.log")
                            if (file2.exists() && file2.isFile()) {
                                arrayList.add(file2)
                            }
                        }
                    }
                    return arrayList
                }
            }
            return emptyList()
        }

        /**
         * Builds a placeholder frame with an "unknown" screen, no views, and the "BlackFrame"
         * label, already in READY_FOR_ENCODING. Bit 16 of flags ignores elapsedNanos, and bit 64
         * ignores startTime.
         */
        fun createBlackFrame(elapsedNanos: Long? = null, startTime: Long? = null, flags: Int = 0): FramePacket {
            // The shared atomic counter gives each frame an increasing id, even across threads.
            val frameId = FramePacket.sequenceCounter.incrementAndGet()
            val elapsedOverride = if (flags and 16 != 0) null else elapsedNanos
            val startOverride = if (flags and 64 == 0) startTime else null
            val elapsed = elapsedOverride ?: SystemClock.elapsedRealtimeNanos()
            val currentTimeMillis = System.currentTimeMillis()
            val clockTime = ImFrameClock.now()
            // The frame clock is used only when it returns a positive value; otherwise wall-clock
            // time is used.
            val timestamp = if (clockTime > 0) clockTime else currentTimeMillis
            var sessionStart = 0L
            // Without an explicit start, the coordinator clock's start time is used when it is
            // positive; otherwise the start stays 0.
            if (startOverride != null) {
                sessionStart = startOverride
            } else {
                val registry = SessionRegistry.shared
                val configuredStart = AppHelper.getCoordinator().clock().startTime
                if (configuredStart > 0) sessionStart = configuredStart
            }
            // The same elapsed value fills both time fields of the snapshot.
            val p =
                ScreenCaptureSnapshot(
                    frameId,
                    ScreenInfo(
                        "unknown",
                        0,
                        false,
                        false,
                        false,
                        false,
                        ScreenType.AUTO,
                        System.currentTimeMillis(),
                        true
                    ),
                    emptyList(),
                    elapsed,
                    elapsed,
                    timestamp
                )
            return FramePacket(
                frameId,
                null,
                0,
                1,
                elapsed,
                currentTimeMillis,
                sessionStart,
                p,
                FrameState.READY_FOR_ENCODING,
                "BlackFrame",
                0L,
                null,
                null,
                false
            )
        }

        /**
         * Probes once and caches the result. It returns true only if the three classes load and
         * getInstance(context) returns without throwing. Any caught failure caches false, so later
         * calls return false even if WorkManager is set up afterward. Errors other than
         * NoClassDefFoundError are not caught and leave the cache unset.
         */
        @JvmStatic
        fun isWorkManagerAvailable(context: Context): Boolean {
            val g = workManagerAvailable
            if (g != null) {
                return g
            }
            try {
                val workManagerClass = Class.forName("androidx.work.WorkManager")
                Class.forName("androidx.work.CoroutineWorker")
                Class.forName("androidx.work.ListenableWorker")
                // getInstance is called through reflection, so an exception it throws arrives
                // wrapped in InvocationTargetException, and the log reports the wrapped cause.
                val method = workManagerClass.getMethod("getInstance", Context::class.java)
                method.invoke(
                    null,
                    context
                )
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[DETECTOR] WorkManager is available and initialized",
                            Verbose.LogLevel.DEBUG,
                            tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val g2 = true
                workManagerAvailable = g2
                return g2
            } catch (e: InvocationTargetException) {
                val cause = e.cause
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[DETECTOR] WorkManager not initialized: " + (cause?.message
                                ?: e.message),
                            Verbose.LogLevel.WARNING,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            } catch (e: NoClassDefFoundError) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[DETECTOR] WorkManager not available: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            } catch (e: ClassNotFoundException) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[DETECTOR] WorkManager class not found on classpath",
                            Verbose.LogLevel.WARNING,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "[DETECTOR] Unexpected error checking WorkManager: " + e.message,
                            Verbose.LogLevel.WARNING,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
            workManagerAvailable = false
            return false
        }

        /**
         * Two nulls count as unequal, so equalsSafe(null, null) is false.
         */
        fun equalsSafe(s1: String?, s2: String?): Boolean {
            return s1 != null && s1 == s2
        }

        /**
         * Each char keeps only its low 8 bits, giving one byte per char. For example, 'A' (65)
         * becomes 65, and a char above 255 loses its high bits.
         */
        @JvmStatic
        fun toBytes(s: String): ByteArray {
            var c = s.toCharArray()
            var arr = ByteArray(c.size)
            for (i in c.indices) {
                arr[i] = c[i].code.toByte()
            }
            return arr
        }

        /**
         * Runs the action with the given cause and rethrows any failure from it. A different,
         * non-null cause is attached to that failure as suppressed. If the action returns
         * normally, nothing is thrown, even when cause is non-null.
         */
        @JvmStatic
        suspend fun runSuspendBlock(
            collector: FlowCollector<Any?>,
            action: suspend (FlowCollector<Any?>, Throwable?) -> Unit,
            cause: Throwable?
        ) {
            try {
                action(collector, cause)
            } catch (e: Throwable) {
                if (cause != null && cause !== e) {
                    e.addSuppressed(cause)
                }
                throw e
            }
        }

        fun setSlot(slots: Array<Any?>, index: Long, value: Any?) {
            // The mask acts as a modulo only when the array size is a power of two. For example,
            // size 8 and index 10 give slot 2.
            slots[index.toInt() and slots.size - 1] = value
        }

        /**
         * Unwraps wrapper contexts until it finds an Activity and returns that class name.
         * Otherwise it returns the class name of the innermost non-wrapper context, or null when
         * the input is null or a base context is null.
         */
        fun getActivityName(context: Context?): String? {
            var context = context
            while (context is ContextWrapper && context !is Activity) {
                context = context.baseContext
            }
            if (context is Activity) {
                return context.javaClass.name
            }
            if (context == null) {
                return null
            }
            return context.javaClass.name
        }

        /**
         * Depth-first, in child order, appending to the caller's list.
         */
        @JvmStatic
        fun collectWebViews(view: View, list: ArrayList<View>) {
            // WebView is itself a ViewGroup, so checking it first stops the walk from descending
            // into a WebView's children.
            if (view is WebView) {
                list.add(view)
            } else {
                if (view is ViewGroup) {
                    val count = (view as ViewGroup).getChildCount()
                    for (i in 0 until count) {
                        collectWebViews((view as ViewGroup).getChildAt(i), list)
                    }
                }
            }
        }

        /**
         * TimeUnit conversion truncates and saturates: 1500 ms becomes 1 second, and a result too
         * large for Long is clamped to Long.MAX_VALUE or MIN_VALUE.
         */
        fun convertDuration(l: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            return targetUnit.toTimeUnit().convert(l, sourceUnit.toTimeUnit())
        }

        // Parses the IPv6 text between start and limit; a trailing dotted IPv4 part is allowed.
        fun parseIpv6(start: Int, limit: Int, s: String): InetAddress? {
            // b is the next byte to write; every group writes two bytes, so b stays even.
            val bArr = ByteArray(16)
            var b = 0
            // compress records the byte offset where "::" stood, and -1 means none was seen; a
            // second "::" returns null.
            var compress = -1
            var groupOffset = -1
            var i = start
            while (i < limit) {
                // Sixteen bytes are already filled, so any further group is one too many.
                if (b == 16) {
                    return null
                }
                val afterColons = i + 2
                if (afterColons <= limit && s.startsWith("::", i)) {
                    if (compress != -1) {
                        return null
                    }
                    // Advancing b here reserves at least one zero group for "::". In "1::2" bytes
                    // 2 and 3 stay zero before "2" is written at 4.
                    b += 2
                    compress = b
                    if (afterColons == limit) {
                        break
                    }
                    groupOffset = afterColons
                } else {
                    // The first group needs no separator, so a leading single colon fails the hex
                    // read that follows.
                    if (b != 0) {
                        if (!s.startsWith(":", i)) {
                            if (s.startsWith(".", i)) {
                                // The dotted part replaces the group that was just read.
                                val ipv4Start = b - 2
                                var ipv4Pos = ipv4Start
                                while (groupOffset < limit) {
                                    if (ipv4Pos == 16) {
                                        return null
                                    }
                                    if (ipv4Pos != ipv4Start) {
                                        if (s[groupOffset] != '.') {
                                            return null
                                        }
                                        groupOffset++
                                    }
                                    var value = 0
                                    var digitPos = groupOffset
                                    while (digitPos < limit) {
                                        val c = s[digitPos]
                                        if (c < '0' || c > '9') {
                                            break
                                        }
                                        // A digit after a leading 0 is rejected, so "0" is allowed
                                        // but "00" and "012" are not.
                                        if (value == 0 && groupOffset != digitPos) {
                                            return null
                                        }
                                        value = value * 10 + c.code - 48
                                        if (value > 255) {
                                            return null
                                        }
                                        digitPos++
                                    }
                                    if (digitPos - groupOffset == 0) {
                                        return null
                                    }
                                    bArr[ipv4Pos] = value.toByte()
                                    ipv4Pos++
                                    groupOffset = digitPos
                                }
                                // The dotted part must be the last thing in the string, so the
                                // loop ends here.
                                if (ipv4Pos == b + 2) {
                                    b += 2
                                    break
                                }
                            }
                            return null
                        }
                        i++
                    }
                    groupOffset = i
                }
                var value = 0
                i = groupOffset
                while (i < limit) {
                    val hex = FrameRequest.hexDigitValue(s[i])
                    if (hex == -1) {
                        break
                    }
                    value = (value shl 4) + hex
                    i++
                }
                val groupLength = i - groupOffset
                // Each group needs between one and four hex digits, so "12345" returns null.
                if (groupLength == 0 || groupLength > 4) {
                    return null
                }
                bArr[b++] = ((value ushr 8) and 0xff).toByte()
                bArr[b++] = (value and 0xff).toByte()
            }
            // Fewer than 16 bytes is valid only when "::" was present. In that case, the bytes
            // after compress are moved to the end and the gap is zero-filled. For "1::2": b = 6
            // and compress = 4, so bytes 4 and 5 move to 14 and 15, and bytes 4 through 13 are
            // cleared.
            if (b != 16) {
                if (compress == -1) {
                    return null
                }
                val moved = b - compress
                System.arraycopy(bArr, compress, bArr, 16 - moved, moved)
                Arrays.fill(bArr, compress, 16 - b + compress, 0.toByte())
            }
            return InetAddress.getByAddress(bArr)
        }

        /**
         * Used only before API 28, where it keeps per-view state under a tag; on newer versions it
         * always returns false. Returns true when a target is recorded for the key code of an
         * event it has not seen before.
         */
        fun dispatchUnhandledKey(view: View, event: KeyEvent): Boolean {
            if (Build.VERSION.SDK_INT < 28) {
                var keyTag = view.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyTag?
                var weakReference: WeakReference<*>? = null
                if (keyTag == null) {
                    keyTag = UnhandledKeyTag()
                    keyTag.listenerViews = null
                    keyTag.capturedKeys = null
                    keyTag.lastEvent = null
                    view.setTag(R.id.tag_unhandled_key_event_manager, keyTag)
                }
                val lastEvent = keyTag.lastEvent
                // The same event object seen a second time is ignored, and the weak reference does
                // not keep the event alive.
                if (lastEvent == null || lastEvent.get() !== event) {
                    keyTag.lastEvent = WeakReference(event)
                    if (keyTag.capturedKeys == null) {
                        keyTag.capturedKeys = SparseArray()
                    }
                    val sparseArray = keyTag.capturedKeys!!
                    // On key-up (action 1), the key's mapping is removed after it is read, so each
                    // press is routed only once.
                    if (event.action == 1) {
                        val index = sparseArray.indexOfKey(event.keyCode)
                        if (index >= 0) {
                            weakReference = sparseArray.valueAt(index) as WeakReference<*>?
                            sparseArray.removeAt(index)
                        }
                    }
                    if (weakReference == null) {
                        weakReference = sparseArray.get(event.keyCode) as WeakReference<*>?
                    }
                    if (weakReference != null) {
                        val target = weakReference.get() as View?
                        if (target != null && target.isAttachedToWindow) {
                            val listeners = target.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                            if (listeners != null) {
                                val i = listeners.size - 1
                                if (i >= 0) {
                                    // No listener type can be stored here, so any entry fails the cast.
                                    listeners[i]!!.javaClass
                                    throw ClassCastException()
                                }
                            }
                        }
                        // Returns true whenever a mapping exists, even if the referenced view has
                        // been collected or is detached.
                        return true
                    }
                }
            }
            return false
        }

        // Walks forward from start until a live segment with at least the target id, adding missing ones.
        fun findSegment(start: LinkedSegment, targetId: Long, createNext: (Long, LinkedSegment) -> LinkedSegment): Any {
            // Returns either a segment whose id is at least targetId and that is not removed, or
            // closedSentinel once the chain is closed, so callers must test for the sentinel.
            var d: LinkedSegment = start
            while (d.id < targetId || d.isRemoved()) {
                val updater = SegmentHolder.nextUpdater
                val next = updater.get(d)
                if (next === closedSentinel) {
                    return closedSentinel
                }
                var nextSegment = next as LinkedSegment?
                if (nextSegment == null) {
                    // The new segment gets the next id, so the ids along the chain stay
                    // consecutive. For example, starting at id 3 with target 5 creates or visits 4
                    // and then 5.
                    val newSegment = createNext.invoke(d.id + 1L, d)
                    var installed = false
                    do {
                        // Only one thread can install a successor. A failed CAS means another
                        // thread won, so the loop goes round again and reads that thread's segment
                        // instead.
                        if (updater.compareAndSet(d, null, newSegment)) {
                            // A segment removed while it had no successor can only be unlinked
                            // once a successor exists, so the removal is finished here.
                            if (d.isRemoved()) {
                                d.remove()
                            }
                            installed = true
                            break
                        }
                    } while (updater.get(d) == null)
                    if (!installed) {
                        continue
                    }
                    nextSegment = newSegment
                }
                d = nextSegment
            }
            return d
        }

        /**
         * Returns the attribute id i itself, not the resolved resource, when the theme resolves it
         * to a resource; otherwise it returns i2.
         */
        fun resolveAttrOrDefault(context: Context, i: Int, i2: Int): Int {
            var typedValue = TypedValue()
            context.getTheme().resolveAttribute(i, typedValue, true)
            if (typedValue.resourceId != 0) {
                return i
            }
            return i2
        }

        /**
         * Returns null when no activity handles the image-picker action.
         */
        fun resolvePickImagesActivity(context: Context): ResolveInfo? {
            return context.getPackageManager().resolveActivity(
                Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                1114112
            )
        }

        /**
         * Images and videos together have no single MIME type, so that case returns null. Any
         * other kind, such as a single custom MIME type, throws.
         */
        fun getMimeType(input: PickVisualMedia.VisualMediaType): String? {
            return when (input) {
                is PickVisualMedia.ImageOnly -> "image/*"
                is PickVisualMedia.VideoOnly -> "video/*"
                is PickVisualMedia.ImageAndVideo -> null
                else -> throw UnhandledStateError(0)
            }
        }

        /**
         * The unwrapped cause goes to the context's exception handler when there is one; otherwise
         * it goes to the fallback in ViewUtils2.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            var reported = exception
            if (reported is WrappedTaskException) {
                reported = reported.wrappedCause
            }
            try {
                val eh = context.get(ContextKeys.exceptionHandlerKey) as ExceptionHandler?
                if (eh != null) {
                    eh.handle(reported)
                    return
                }
            } catch (e: Throwable) {
                // If the handler fails with a different exception, both are kept: the handler's
                // failure becomes the cause and the original becomes suppressed. If the handler
                // rethrew the original, it is passed on as is.
                if (reported !== e) {
                    val runtimeException = RuntimeException(
                        "Exception while trying to handle coroutine exception", e
                    )
                    runtimeException.addSuppressed(reported)
                    reported = runtimeException
                }
                ViewUtils2.handleCoroutineException(context, reported)
                return
            }
            ViewUtils2.handleCoroutineException(context, reported)
        }

        /**
         * Exact, case-sensitive match on either mode name; isPixelCopy works the same way.
         */
        fun isLegacyDraw(s: String): Boolean {
            return s == "LegacyDraw" || s == "DomDraw"
        }

        fun isPixelCopy(s: String): Boolean {
            return s == "PixelCopy" || s == "FlutterScene"
        }

        @JvmStatic
        fun isViewVisible(view: View): Boolean {
            // isShown requires the view and all its ancestors to be visible and attached, and
            // window visibility 0 (View.VISIBLE) also requires its window to be shown.
            return view.isShown && view.windowVisibility == 0
        }
    }

    // The request-body role (ByteArrayRequestBody, FileRequestBody): writes the body, its length
    // (-1 when unknown) and its media type. Subclasses of the other roles keep these defaults: no
    // content, unknown length, no media type.
    open fun dispatch(value: DataSink) {}

    open fun getElapsedNanos(): Long = -1L

    open fun getSnapshot(): MediaType? = null
}
