/*
 * Collects helpers for session capture: classifying artifact file names, making short hashes,
 * walking view trees to find surface views and the rectangles drawn over them, resolving screen
 * names, gating uploads on a mobile data limit, building crash evidence and parsing server filter
 * definitions. The companion functions read only their arguments, plus the shared SessionTracker
 * singleton in resolveScreenName. The instance methods also read SessionTracker configuration and
 * shared preferences. createCrashReport only wraps collectCrashEvidence. parseFilters treats each
 * JSON entry on its own, so one bad entry does not stop the rest.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields, so an instance carries no state and each call depends only on its arguments and
 * shared singletons.
 */
class CaptureUtils() {
    /**
     * Both secondary constructors discard their argument and delegate to the no-argument
     * constructor.
     */
    constructor(connectivityUtils: ConnectivityUtils) : this()

    constructor(variant: Int) : this()

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun detectFileType(fileName: String): ArtifactKind {
            // The enum's own matches check is tried first, in declaration order; only when no
            // constant matches does the lowercased name go through the fallback rules. Example, if
            // no constant matches: "Session_Data_1.zip" becomes "session_data_1.zip", which
            // contains "data" and ends in ".zip", so DATA. A name holding both "data" and "video"
            // resolves to DATA because that branch comes first.
            return ArtifactKind.values().firstOrNull { it.matches(fileName) } ?: fileName.lowercase().let {
                when {
                    it.contains("data") && it.endsWith(".zip") -> ArtifactKind.DATA
                    it.contains("video") && it.endsWith(".zip") -> ArtifactKind.VIDEO
                    // Both sides are lowercased, so these exact-name checks ignore case.
                    it == "bundle.zip".lowercase() -> ArtifactKind.BUNDLE
                    it == "UXCamDebugLog.log".lowercase() -> ArtifactKind.DEBUG_LOG
                    // Unlike the zip rules, this branch needs no extension: any name containing
                    // "icon" matches.
                    it.contains("icon") -> ArtifactKind.ICON
                    else -> throw Exception("Unknown UXCam File, $fileName")
                }
            }
        }

        @JvmStatic
        fun toHex(digest: ByteArray?): String {
            // Capacity is two hex characters per byte.
            val builder = StringBuilder(2 * digest!!.size)
            digest.forEach {
                // Masking turns the signed byte into 0..255, so byte -1 gives "ff"; without it,
                // toHexString(-1) would give "ffffffff".
                val hex = Integer.toHexString(it.toInt() and 0xff)
                // Pads one-digit values, e.g. 0x0a gives "a" and becomes "0a", so the output is
                // always exactly two characters per byte.
                if (hex.length == 1) builder.append('0')
                builder.append(hex)
            }
            return builder.toString()
        }

        @JvmStatic
        fun shortSha256(s: String?): String {
            // Null, empty and whitespace-only input return an empty string without hashing.
            if (s.isNullOrBlank()) return ""
            val hex = try {
                val digest = MessageDigest.getInstance("SHA-256")
                    .digest(s.toByteArray(StandardCharsets.UTF_8))
                toHex(digest)
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                // The fallback is the decimal String.hashCode, which can be negative, so the
                // returned prefix may start with '-'.
                s.hashCode().toString()
            }
            // SHA-256 gives 64 hex characters, cut to 6; minOf covers a shorter fallback, e.g.
            // hashCode 42 gives "42", returned whole.
            return hex.substring(0, minOf(hex.length, 6)) // first 6 chars
        }

        @JvmStatic
        fun findSurfaceViews(root: View, excludeWebview: Boolean): ArrayList<View> {
            // An explicit stack gives an iterative depth-first walk, so deep hierarchies cannot
            // overflow the call stack.
            val out = ArrayList<View>()
            val stack = ArrayDeque<View>()
            stack.addLast(root)
            while (stack.isNotEmpty()) {
                val v = stack.removeLast()
                // A matching view is recorded before its children are considered, and the root
                // itself is recorded if it matches.
                if (v is SurfaceView || v is TextureView) out.add(v)
                // With excludeWebview set, a WebView's subtree is never visited.
                if (excludeWebview && v is WebView) continue //skip webview
                // A ViewGroup whose class has this exact name is not descended into, so surfaces
                // inside it are not collected.
                if (v is ViewGroup && v.javaClass.name != "androidx.camera.view.PreviewView") {
                    // Children are pushed last-to-first so index 0 is popped first, which keeps
                    // the output in child order.
                    for (i in v.childCount - 1 downTo 0) stack.addLast(v.getChildAt(i))
                }
            }
            return out
        }

        /*
        * This method returns the screen bounds of all non surface views (Views, ViewGroups)
        * that are likely drawn on top of a given SurfaceView.
        * The overlap detection is based on Z order, hierarchy and visibility:
        * - Views visited after the target, views with a z index greater than the target
        *   and the children of such views are considered overlays
        * - Ancestors of the target are ineligible
        * - Children of the target are ineligible
        * - Invisible (invisible, alpha=0, not attached) Views are ignored
        * - Empty Views are ignored (width <=0 or height <=0)
        * - ViewGroups without background and foreground are ignored
        * - Views not visible on screen or not intersecting the target are ignored
        * */
        @JvmStatic
        fun findOccludingRects(root: View, target: View): List<Rect> {
            // A root that is not a ViewGroup has no other views to test, so nothing can occlude.
            val rootViewGroup = (root as? ViewGroup) ?: return emptyList()
            val targetBounds = Rect()
            // getGlobalVisibleRect returns false when no part of the target is visible, in which
            // case nothing is reported.
            if (!target.getGlobalVisibleRect(targetBounds)) return emptyList()
            val resultRects = mutableListOf<Rect>()
            // View.z is elevation plus translationZ, the value compared against every candidate
            // below.
            val targetZ = target.z
            // Ancestors of the target
            val targetSiblings = generateSequence(target.parent, SwitchFunction.PARENT_OF_VIEW)
                .filter { SwitchFunction.PARENT_IS_VIEW.invoke(it) as Boolean }
                .map(SwitchFunction.CAST_TO_VIEW)
                .toSet()
            // offset between window coordinates and screen coordinates, added to the visible rects
            val windowOffset = IntArray(2)
            val onScreen = IntArray(2)
            val inWindow = IntArray(2)
            target.getLocationOnScreen(onScreen); target.getLocationInWindow(inWindow)
            // Example: target on screen at (0, 120) and in its window at (0, 60) gives offset (0,
            // 60), added to each kept rect to move it into screen coordinates.
            windowOffset[0] = onScreen[0] - inWindow[0] // right/left insets
            windowOffset[1] = onScreen[1] - inWindow[1] // top inset

            // Two stacks kept in lockstep: each pushed view has the overlap flag inherited from
            // its parent pushed alongside it, and both are popped together.
            val children = ArrayDeque<View>()
            val overlaps = ArrayDeque<Boolean>()
            children.addLast(rootViewGroup)
            overlaps.addLast(false) // root cannot occlude the root hierarchy
            // Flips once the target is popped; the walk is pre-order in child order, so every view
            // popped afterwards comes later in drawing order than the target.
            var afterTarget = false

            while (children.isNotEmpty()) {
                val v = children.removeLast()
                val vOverlap: Boolean = overlaps.removeLast()
                // The target's own children are never pushed, so they can never count as
                // occluders.
                if (v === target) { afterTarget = true; continue }
                // Hidden, fully transparent, empty or detached views are skipped before their
                // children are pushed, so their whole subtree is ignored too.
                if (v.visibility != View.VISIBLE || v.alpha <= 0f || v.width <= 0 || v.height <=0 || !v.isAttachedToWindow) continue
                val isSurfaceView = (v is SurfaceView)
                // Other SurfaceViews never count as occluders.
                if (isSurfaceView) continue
                // overlay if an ancestor overlays, or if z-higher than the target and not one of its ancestors
                val inOverlap = vOverlap || (!targetSiblings.contains(v) && v.z > targetZ)
                if ((afterTarget || inOverlap) && !targetSiblings.contains(v)) {
                    // ViewGroups without background or foreground are only structural
                    val hasForeground = if (v is ViewGroup) v.foreground != null else false
                    // Leaf views such as text or image views always qualify; a ViewGroup qualifies
                    // only if it draws a background or a foreground.
                    val hasBg = v !is ViewGroup || v.background != null || hasForeground
                    if (hasBg) {
                        val vBounds = Rect()
                        // Only rects touching the target are kept, and each is kept whole, not
                        // clipped to the target's bounds.
                        if (v.getGlobalVisibleRect(vBounds) && Rect.intersects(targetBounds, vBounds)) {
                            // The offset is applied in place, which is safe because each candidate
                            // gets its own new Rect.
                            vBounds.offset(windowOffset[0], windowOffset[1])
                            val adjusted = vBounds
                            resultRects.add(adjusted)
                        }
                    }
                }
                if (v is ViewGroup) {
                    // push children, mark as overlap context
                    for (i in v.childCount - 1 downTo 0) {
                        children.addLast(v.getChildAt(i))
                        // Children inherit the parent's overlap flag; afterTarget is shared across
                        // the whole walk and is not stored per view.
                        overlaps.addLast(inOverlap)
                    }
                }
            }
            return resultRects
        }

        /**
         * Resolves the screen name for the given activity: an explicitly tagged name comes first,
         * then the fragment name for fragment screens, then the given name or the activity class name.
         * Returns null when no name applies.
         */
        @JvmStatic
        fun resolveScreenName(
            newScreen: Activity,
            yScreen: TagRequest,
            xState: TagCache
        ): ResolvedName? {
            var x = yScreen.screenName
            val xt = yScreen.screenType
            // The identity hash keys the name caches, so lookups are by activity instance rather
            // than by equals.
            val ky = System.identityHashCode(newScreen)
            // Blank cached names are treated as absent.
            val yActivity = xState.activityNames[ky]?.takeIf { it.isNotBlank() }
            val xFragment = xState.fragmentNames[ky]?.takeIf { it.isNotBlank() }
            var auto = true
            try {
                // Any failure reading the configuration leaves automatic tagging treated as
                // enabled.
                auto = SessionTracker.instance.getScreenStateHolder().currentConfig().isAutomaticScreenNameTaggingEnabled
            } catch (e: Exception) {
                // Default to true
            }
            // Fragment handling applies only to AUTO_FRAGMENT requests whose activity id is
            // recorded in the cache.
            val isFrag = xt == ScreenType.AUTO_FRAGMENT && xState.fragmentIds.contains(ky)
            // Tag for fragment, manual or other screens
            val tag = when {
                isFrag -> NameOnlyEffect.FRAGMENT
                xt == ScreenType.MANUAL -> ChangeEffect.INSTANCE
                else -> NameOnlyEffect.INSTANCE
            }
            // A cached activity name takes precedence over everything, even a manual name: MANUAL
            // with "Checkout" and a cached "Home" gives "Home". For AUTO with a blank name, the
            // order is the cached fragment name, then null when automatic tagging is off, then the
            // class simple name.
            x = when {
                yActivity != null -> yActivity
                isFrag -> xFragment ?: yScreen.screenName ?: newScreen.javaClass.simpleName
                yScreen.screenName.isNullOrBlank() ->
                    if (xt == ScreenType.AUTO && xFragment != null) xFragment
                    else if (xt == ScreenType.AUTO && !auto) null
                    else newScreen.javaClass.simpleName

                else -> yScreen.screenName
            }
            x = x?.trim()
            // Entered only when a name was resolved. The cross-platform name replaces it when
            // available; otherwise "/" is used while automatic tagging is on, and the resolved
            // name is kept when it is off.
            if (x != null && ActivityHandler.pluginType == "flutter") {
                var autoScreenNameTaggingEnabled = true
                try {
                    autoScreenNameTaggingEnabled = SessionTracker.instance.getScreenStateHolder().currentConfig().isAutomaticScreenNameTaggingEnabled
                } catch (e: Exception) {
                    // Default to true
                }
                var name: String? = null
                try {
                    // A failed cast or lookup is caught, leaving name null and falling through to
                    // the rule below.
                    name = (SessionTracker.instance.internalApi as DefaultInternalApiFacade).crossPlatformScreenName
                } catch (e: Exception) {
                    // Fall back to default behavior
                }
                x = name ?: if (autoScreenNameTaggingEnabled) "/" else x
                x = x?.trim() ?: x
            }
            x = x?.trim()
            // A whitespace-only name is empty after trimming, so it also yields null.
            if (x.isNullOrEmpty()) return null
            // Both flags come only from the request type, never from which name source won.
            val isManual = xt == ScreenType.MANUAL
            val isChanged = xt == ScreenType.AUTO_FRAGMENT
            return ResolvedName(x, isManual, isChanged, tag)
        }
    }

    fun isBelowDataSizeLimit(appContext: Context, fileUpload: File): Boolean {
        val USED_SIZE_TAG = Verbose.LogTag.SESSION
        // Wi-Fi always allows the upload, whatever the size.
        val networkType = ConnectivityUtils.networkType(appContext)
        val config = SessionTracker.instance.uploadSettings
        if (networkType == NetworkType2.WIFI) {
            return true
        }
        // Only mobile data with a positive limit is measured; mobile with a zero or negative
        // limit, and any other network type, fall to the rejecting branch.
        if (networkType == NetworkType2.MOBILE && config.mobileDataLimit > 0) {
            val sessionSizeBytes: Long
            val parent = fileUpload.parentFile
            if (parent == null) {
                // If not in a session folder, just return single file size
                sessionSizeBytes = fileUpload.length()
            } else {
                // For a file of the active recording, use the sizes of its data and video files
                val activeRecording = SessionRegistry.active(parent.name)
                // For the active recording's data or video file, only the parts not yet uploaded
                // are counted, and video only when the recording has it.
                sessionSizeBytes = if (activeRecording != null && (fileUpload.absolutePath == activeRecording.dataFile || fileUpload.absolutePath == activeRecording.videoFile)) {
                    var size = 0L
                    val dataFile = activeRecording.dataFile
                    val videoFile = activeRecording.videoFile
                    if (!activeRecording.uploadedData) { if (dataFile != null) size += File(dataFile).length() }
                    if (activeRecording.hasVideo && !activeRecording.uploadedVideo) { if (videoFile != null) size += File(videoFile).length() }
                    size
                } else {
                    // As a fallback or for non-active recordings, calculate directory size
                    parent.walkTopDown().filter { it.isFile }.sumOf { it.length() }
                }

            }
            // Convert to bytes
            val dataSizeLimit: Long = config.mobileDataLimit * 1024 * 1024
            val sharedPref = appContext.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            // Calendar.MONTH is zero-based, so adding 1 gives 1..12; the stored usage counts only
            // when its stored month equals this value, otherwise usage is taken as 0.
            val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

            var usedSizeBytes = 0L
            // Reads under the lock shared with DataUsageTracker.
            synchronized(DataUsageTracker.lock) {
                if (sharedPref != null &&
                    sharedPref.getInt("current_month", 0) == currentMonth
                ) {
                    usedSizeBytes = sharedPref.getLong("mobile_data_used_size", 0)
                }
            }
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("Used mobile data: $usedSizeBytes", Verbose.LogLevel.WARNING, USED_SIZE_TAG)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Example: limit 5,242,880, used 4,000,000 and session 1,500,000 leaves 1,242,880,
            // which is smaller than the session, so false. Once usage passes the limit, the
            // remainder is negative and any non-empty session is rejected.
            if (sessionSizeBytes > (dataSizeLimit - usedSizeBytes)) {
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "Session upload failed with reason: due to monthly mobile data limit which is set to $dataSizeLimit kb",
                            Verbose.LogLevel.ERROR,
                            USED_SIZE_TAG
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The error is reported whether or not verbose logging is on.
                SdkHelpers.logError(
                    "[ #event# ]".replace("#event#", "Monthly Data Limit Reached"),
                    hashMapOf("site_of_error" to "DataUsageTrackerImpl::isBelowDataSizeLimit", "data_limit_kb" to dataSizeLimit.toString())
                )
                return false
            }
        } else {
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("Session upload failed with reason: due to 3G / WIFI policy", Verbose.LogLevel.ERROR, USED_SIZE_TAG)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }
        return true
    }

    /** The crash report of the crash handler: the evidence collected for [lv] as its JSON form. */
    fun createCrashReport(lv: CaptureMode, thread: Thread, e: Throwable?): JSONObject =
        collectCrashEvidence(lv, thread, e).toJson()

    /**
     * Builds the evidence from the throwable's cause chain and a snapshot of threads, the crashing
     * thread first.
     */
    fun collectCrashEvidence(lv: CaptureMode, thread: Thread, e: Throwable?): CrashEvidence {
        val chain = mutableListOf<Throwable>()
        run {
            var current: Throwable? = e
            var depth = 0
            // The depth cap of 16 ends the loop even when causes form a cycle.
            while (current != null && depth < 16) {
                chain.add(current); current = current.cause; depth++
            }
        }

        // One entry per chain element, outermost throwable first.
        val exceptions = chain.map { ex ->
            CaughtException(
                StackTraceUtils.toLines(ex.stackTrace),
                ex.javaClass.name,
                ex.message ?: ""
            )
        }
        // stack of the first exception in the chain
        val stackForHash = exceptions.first().trace

        // Primary ThreadObject = the crashing thread (not Thread.currentThread())
        val primaryThread = if (stackForHash.isNotEmpty()) {
            ThreadSnapshot(thread.name, thread.state, stackForHash)
        } else {
            ThreadSnapshot(thread.name, thread.state, StackTraceUtils.toLines(thread.stackTrace))
        }
        val threads = mutableListOf<ThreadSnapshot>()
        threads.add(primaryThread) // primary first
        // Only FULL mode snapshots other threads.
        if (lv == CaptureMode.FULL) {
            // FULL: all other live threads, capped at 50 total
            threads.addAll(
                Thread.currentThread().threadGroup?.let { tg ->
                    //find root thread group
                    var root = tg
                    // Climbing to the root group lets the recursive enumerate below reach threads
                    // in every group.
                    var tga = root.parent
                    while (tga != null) {
                        root = tga
                        tga = root.parent
                    }
                    // enumerate fills at most 51 slots and drops the rest; after the crashing
                    // thread is filtered out, at most 49 others are kept, so with the primary
                    // there are at most 50.
                    val buf = arrayOfNulls<Thread>(51)
                    val n = root.enumerate(buf, true)
                    buf.take(n).filterNotNull().filter { it !== thread }.take(49)
                }.orEmpty().map {
                    ThreadSnapshot(it.name, it.state, StackTraceUtils.toLines(it.stackTrace))
                }
            )
        }
        val snapshot = CrashEvidence(
            ArrayList(threads),
            ArrayList(exceptions),
            SessionTracker.instance.visualState.state.lastEvent.name,
            (SessionTracker.instance.getSessionStore().now() / 1_000_000f).toDouble()
        )
        return snapshot
    }

    /**
     * Parses JSON array of filter objects and returns the parsed filters with the number of skipped ones.
     *
     * Validation rules:
     * - Each filter object must have "attribute", "operator", and "value" fields
     * - Attribute must match a known filter type
     * - Operator must be valid for the attribute type
     * - Value array must be non-empty and match expected type
     *
     * Invalid filters are skipped with a debug log.
     *
     * @param filtersJson JSON array of filter definitions from server
     * @return Parsed filters (may be empty if all filters invalid) and the count of skipped filters
     */
    fun parseFilters(filtersJson: JSONArray?): FilterParseResult {
        // Handle null or empty array
        if (filtersJson == null || filtersJson.length() == 0) {
            // Null and empty input both give no filters and zero skipped.
            return FilterParseResult(emptyList(), 0)
        }
        val parsedFilters = mutableListOf<TaskSink>()
        var invalidCount = 0
        for (i in 0 until filtersJson.length()) {
            // optJSONObject returns null for entries that are not objects, such as numbers or
            // strings.
            val filterObj = filtersJson.optJSONObject(i)
            if (filterObj == null) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal("Skipped filter at index $i: not a JSON object", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                invalidCount++
                continue
            }
            try {
                // Extract required fields
                val attribute = filterObj.optString("attribute", "")
                    .takeIf { it.isNotEmpty() }
                if (attribute == null) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal("Skipped filter at index $i: Missing 'attribute' field", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    invalidCount++
                    continue
                }
                // Validate attribute
                val attributeType = when (attribute.lowercase(Locale.ROOT)) {
                    "duration" -> DurationAttribute
                    "iscrashed" -> EqualityOperatorMatcher.EQUALITY_OPERATORS
                    "screen" -> ScreenAttribute
                    "event" -> EventAttribute
                    "noofinteraction" -> ComparisonOperatorSet.INSTANCE
                    else -> null // Unknown attribute
                }
                if (attributeType == null) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal("Skipped filter at index $i: Unknown attribute: '$attribute'", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    invalidCount++
                    continue
                }
                val supportedOps = attributeType.operators
                val operator = filterObj.optString("operator", "")
                    .takeIf { it.isNotEmpty() }
                if (operator == null) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal("Skipped filter at index $i: Missing 'operator' field", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    invalidCount++
                    continue
                }
                // Validate operator
                val validOperator = when (attribute.lowercase(Locale.ROOT)) {
                    "event", "screen" -> when (operator.lowercase(Locale.ROOT)) {
                        "is" -> ConditionOperator.CONTAINS
                        "isnot" -> ConditionOperator.NOT_CONTAINS
                        else -> EventUtils.parseOperator(operator)
                    }
                    else -> EventUtils.parseOperator(operator)
                }
                if (validOperator == null) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal("Skipped filter at index $i: Unknown operator: '$operator'", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    invalidCount++
                    continue
                }
                // The operator must also belong to the attribute's supported set, taken earlier
                // from attributeType.
                if (validOperator !in supportedOps) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal(
                                "Skipped filter at index $i: Operator '$operator' not supported for attribute '$attribute'. Supported: $supportedOps",
                                Verbose.LogLevel.DEBUG,
                                Verbose.LogTag.DEFAULT
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    invalidCount++
                    continue
                }
                // Parse values array
                val valueArray = filterObj.optJSONArray("value")
                if (valueArray == null) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal("Skipped filter at index $i: Missing 'value' array", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    invalidCount++
                    continue
                }
                // An empty value array is rejected as well as a missing one.
                if (valueArray.length() == 0) {
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.logInternal("Skipped filter at index $i: Empty 'value' array", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    invalidCount++
                    continue
                }
                // Parse value based on attribute type
                val filter: TaskSink = when (attribute.lowercase(Locale.ROOT)) {
                    "noofinteraction", "duration" -> {
                        // Numeric attributes: NoOfInteraction, Duration
                        ViewUtils3.createFromIntArray(attributeType, validOperator, valueArray)
                    }
                    "iscrashed" -> {
                        // Boolean attribute: IsCrashed
                        val boolValue = valueArray.getBoolean(0)
                        BooleanCriterion(boolValue, validOperator)
                    }
                    "screen", "event" -> {
                        // String attributes: Screen, Event
                        ViewUtils3.parseStringSet(attributeType, validOperator, valueArray)
                    }
                    else -> {
                        // This should never happen since we validated attribute earlier
                        throw NoWhenBranchMatchedException()
                    }
                }
                // Each index ends in exactly one add or one invalidCount increment, so parsed plus
                // skipped always equals the input length.
                parsedFilters.add(filter)
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "Parsed filter: ${filter.getCollector()} (total: ${parsedFilters.size})",
                            Verbose.LogLevel.DEBUG,
                            Verbose.LogTag.DEFAULT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: JSONException) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal("Skipped filter at index $i: JSON parse error: ${e.message}", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                invalidCount++
            } catch (e: IllegalArgumentException) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal("Skipped filter at index $i: Validation error: ${e.message}", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                invalidCount++
            } catch (e: Exception) {
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal("Skipped filter at index $i: Unexpected error: ${e.message}", Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                invalidCount++
            }

        }
        // The summary totals match the input length because of the one-outcome-per-index rule.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "Parsed ${parsedFilters.size} filters, skipped $invalidCount (total: ${filtersJson.length()})",
                    Verbose.LogLevel.INFO,
                    Verbose.LogTag.DEFAULT
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return FilterParseResult(parsedFilters, invalidCount)
    }
}
