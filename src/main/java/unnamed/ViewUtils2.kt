/*
 * Gathers unrelated helpers behind one abstract base: view alpha and visibility writes with
 * reflective fallbacks, array copying that follows the Collection.toArray contract,
 * system-property parsing, snapshot bounds, scroll-edge rect widening, JSON rule building,
 * duration encoding, hex conversion and coroutine error delivery. The open instance members either
 * do nothing, return null or apply the view helpers, and subtypes such as the one create returns
 * can override them. The companion holds the static helpers and their shared state:
 * setTransitionAlpha and getTransitionAlpha share alphaSupported, and setViewFlags keeps its
 * reflected field in viewFlagsField behind viewFlagsFieldFetched, so each lookup or failure is
 * paid once. Some helpers feed others: createSnapshotBounds falls back to findWindowRect,
 * expandRect runs each edge through interpolateSpring, getIntProperty narrows getLongProperty, and
 * durationOf and durationOfLong end in encodeDuration.
 */
package unnamed

import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.window.BackEvent
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.lang.reflect.Field
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract base whose open members are defaults for subtypes; the companion's functions need no
 * instance and can be called on their own.
 */
abstract class ViewUtils2 {

    constructor(host: LayoutManager) {
        Rect()
    }

    constructor()

    // The system-bar appearance setters belong to the window-insets role only
    // (WindowInsetsControllerImpl); the other roles merged into this class have none.
    open fun setAppearance(enabled: Boolean) {}

    /**
     * Does nothing by default; only an overriding subtype gives the flag a meaning.
     */
    open fun setLabel(reverse: Boolean) {}

    /**
     * Null by default; subtypes that have a StopOrigin override it.
     */
    open val interpolator: StopOrigin?
        get() = null

    /** The session id a stop plan is for; only the stop-plan role has one. */
    open val name2: String?
        get() = null

    /**
     * Uses View.transitionAlpha when available. A NoSuchMethodError clears the shared
     * alphaSupported flag, so this call and every later call on any instance write plain
     * view.alpha without trying the method again.
     */
    open fun setTransitionAlpha(view: View, alpha: Float) {
        if (alphaSupported) {
            try {
                view.transitionAlpha = alpha
                // Returning here keeps view.alpha untouched when the transition alpha was set.
                return
            } catch (e: NoSuchMethodError) {
                alphaSupported = false
            }
        }
        view.alpha = alpha
    }

    /**
     * Writes visibility bits straight into View.mViewFlags by reflection. This bypasses
     * setVisibility, so no listeners or relayout are triggered by this write itself.
     */
    open fun setViewFlags(view: View, visibility: Int) {
        // The field lookup runs once, whether it succeeds or not; a missing field only logs and
        // leaves viewFlagsField null.
        if (!viewFlagsFieldFetched) {
            try {
                val declaredField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = declaredField
                declaredField.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ")
            }
            viewFlagsFieldFetched = true
        }
        val field = viewFlagsField
        // With no field found, the call silently does nothing.
        if (field != null) {
            try {
                // Example: flags 0x15 and visibility 8 give (0x15 and 0x15 with bits 2 and 3
                // cleared = 0x11) or 8 = 0x19; every other bit is kept. An IllegalAccessException
                // leaves the flags unchanged.
                val flags = field.getInt(view)
                // Replace the visibility bits (0xC) of the current flags
                field.setInt(view, visibility or (flags and 12.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    /**
     * Reads through the same alphaSupported flag as setTransitionAlpha, so a failure in either one
     * switches both to plain view.alpha.
     */
    open fun getTransitionAlpha(view: View): Float {
        if (alphaSupported) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                alphaSupported = false
            }
        }
        return view.alpha
    }

    companion object {
        /**
         * Starts true and is only ever set to false, never back.
         */
        var alphaSupported = true
        /**
         * Stays null until setViewFlags has looked it up, and also when the lookup failed.
         */
        var viewFlagsField: Field? = null
        /**
         * Set after the first lookup attempt, so a failed lookup is not retried.
         */
        var viewFlagsFieldFetched: Boolean = false

        /** Whether the crash rules reject a crash, once hasCrashRules has been asked; null before. */
        @JvmField
        var cachedHasCrashRules: Boolean? = null

        /**
         * Volatile so a value written by one thread is visible to reads on other threads.
         */
        @Volatile
        @kotlin.jvm.JvmField
        var cachedFlag: Boolean? = null

        /**
         * Zero-length, so sharing one instance for every empty result is harmless: nothing can be
         * stored in it.
         */
        val EMPTY_ARRAY = arrayOfNulls<Any?>(0)
        val lock: Any = Any()
        val sharedCache: Base64Codec = Base64Codec(27)

        /** Throws unless 0 <= fromIndex <= toIndex <= size, as Kotlin's AbstractList does for sub-ranges. */
        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            // The bounds are checked before the order, so checkRange(-1, 2, 4) throws
            // IndexOutOfBoundsException, checkRange(3, 2, 4) throws IllegalArgumentException, and
            // an empty range such as (4, 4, 4) passes.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Bounds come from the request's windowRect first, then the window frame, then the canvas size. The canvas
         * is at least 1 x 1, so 0 x 0 becomes 1 x 1. Negative padding becomes 0.
         */
        fun createSnapshotBounds(request: CaptureOptions, width: Int, height: Int): CaptureCanvasMapping {
            // The canvas width and height handed to CaptureCanvasMapping are clamped the same way
            // even when the rect comes from windowRect or the window frame, so the rect and the
            // canvas size can differ.
            val rectF = request.windowRect?.let { RectF(it) }
                ?: findWindowRect(request)?.let { RectF(it) }
                ?: RectF(
                    0f,
                    0f,
                    maxOf(1, width).toFloat(),
                    maxOf(1, height).toFloat(),
                )
            // Example: padding -3 is stored as 0, while padding 4 is kept as 4.
            val padding = request.padding
            return CaptureCanvasMapping(
                rectF,
                maxOf(1, width).toFloat(),
                maxOf(1, height).toFloat(),
                if (padding < 0.0f) 0.0f else padding,
            )
        }

        fun findWindowRect(request: CaptureOptions): Rect? {
            val windows = request.windows
            val activity = request.activity

            val root = (try {
                activity.window.peekDecorView()?.rootView ?: activity.window.decorView.rootView
            } catch (t: Throwable) {
                Result.failure<View?>(t)
            }) as? View

            // Prefer the window attached to the activity's root view, otherwise the largest window
            val matchingData = windows.firstOrNull { root != null && it.view.rootView === root }
            // Area is computed in Long because two frame sides near 50000 would overflow Int. On
            // equal areas, maxByOrNull keeps the first window in the list.
            val selected = matchingData ?: windows.maxByOrNull { it.winFrame.width().toLong() * it.winFrame.height() }

            val winFrame = selected?.winFrame
            // A copy is returned so the caller cannot change the window's own frame; an empty or
            // inverted frame gives null, which sends createSnapshotBounds on to the canvas size.
            return if (winFrame != null && winFrame.width() > 0 && winFrame.height() > 0) Rect(winFrame) else null
        }

        @JvmStatic
        fun getLongProperty(defaultValue: Long, min: Long, max: Long, name: String): Long {
            // A SecurityException is treated the same as an unset property, so the default is
            // returned.
            val systemProperty = try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            }

            if (systemProperty == null) {
                return defaultValue
            }

            // Example: "abc" throws as unrecognized; with min 1, "0" parses but then throws as out
            // of range. The default value is returned unchecked.
            val longOrNull = systemProperty.toLongOrNull()
            if (longOrNull == null) {
                throw IllegalStateException("System property '$name' has unrecognized value '$systemProperty'".toString())
            }

            val longValue = longOrNull.toLong()
            if (min > longValue || longValue > max) {
                throw IllegalStateException("System property '$name' should be in range $min..$max, but is '$longValue'".toString())
            }
            return longValue
        }

        @JvmStatic
        fun getIntProperty(defaultValue: Int, flags: Int, name: String): Int {
            val min = 1L
            // Bit 8 of flags selects the full Int range; otherwise the upper bound is 2097150. The
            // lower bound is always 1, so a property of 0 or a negative number throws.
            val max = if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L
            return getLongProperty(defaultValue.toLong(), min, max, name).toInt()
        }


        /**
         * Copies into an Object array sized by collection.size, but trusts the iterator rather
         * than size: more elements make the array grow, fewer make it trimmed.
         */
        fun toObjectArray(collection: kotlin.collections.Collection<*>): Array<Any?> {
            val size = collection.size
            if (size != 0) {
                var it = collection.iterator()
                // A nonzero size with an empty iterator also gives EMPTY_ARRAY.
                if (it.hasNext()) {
                    var result = arrayOfNulls<Any?>(size)
                    var index = 0
                    while (true) {
                        // Example: size 2 but three elements; after the second element newCapacity
                        // is 2, the array is full and more remain, so it grows to (2 * 3 + 1) ushr
                        // 1 = 3 and the third element fills it exactly.
                        val newCapacity = index + 1
                        result[index] = it.next()
                        if (newCapacity >= result.size) {
                            if (!it.hasNext()) {
                                return result
                            }
                            // Grow by 1.5x, capped just below Int.MAX_VALUE.
                            val grownSize = ((newCapacity * 3 + 1) ushr 1).let {
                                // When the 1.5x result does not grow, because the multiplication
                                // overflowed, the size jumps to Int.MAX_VALUE - 2, or
                                // OutOfMemoryError is thrown when that size is already reached.
                                if (it <= newCapacity) {
                                    if (newCapacity >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                                    Int.MAX_VALUE - 2
                                } else {
                                    it
                                }
                            }
                            result = result.copyOf(grownSize)
                        } else if (!it.hasNext()) {
                            // Fewer elements than size: the unused tail is cut off, so size 3 with
                            // one element returns a length-1 array.
                            return result.copyOf(newCapacity)
                        }
                        index = newCapacity
                    }
                }
            }
            return EMPTY_ARRAY
        }

        /**
         * Follows the Collection.toArray(T[]) contract: fills destination when it is large enough,
         * otherwise allocates a new array, and marks the end of a shorter fill with a null.
         */
        fun toTypedArray(
            collection: kotlin.collections.Collection<*>,
            destination: Array<Any?>,
        ): Array<Any?> {
            val size = collection.size
            if (size == 0) {
                // An empty collection still writes the null end marker into slot 0 of a non-empty
                // destination.
                if (destination.isNotEmpty()) {
                    destination[0] = null
                }
                return destination
            }

            val iterator = collection.iterator()
            if (!iterator.hasNext()) {
                if (destination.isNotEmpty()) {
                    destination[0] = null
                }
                return destination
            }

            // The new array is created by reflection with destination's component type, so a
            // String array passed in yields a String array and not a plain Object array.
            var result = if (size > destination.size) {
                java.lang.reflect.Array
                    .newInstance(destination.javaClass.componentType, size) as Array<Any?>
            } else {
                destination
            }

            var index = 0
            while (true) {
                val newCapacity = index + 1
                result[index] = iterator.next()
                // Same growth rule as toObjectArray, used when the iterator returns more elements
                // than size promised.
                if (newCapacity >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    val current = result
                    // Grow by 1.5x, capped just below Int.MAX_VALUE.
                    val grownSize = ((newCapacity * 3 + 1) ushr 1).let {
                        if (it <= newCapacity) {
                            if (newCapacity >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                            Int.MAX_VALUE - 2
                        } else {
                            it
                        }
                    }
                    result = current.copyOf(grownSize)
                } else if (!iterator.hasNext()) {
                    // Example: destination of length 5 and two elements; slot 2 gets null and the
                    // same array is returned. An exactly full destination returns at the earlier
                    // branch with no marker.
                    if (result === destination) {
                        destination[newCapacity] = null
                        return destination
                    }
                    @Suppress("UNCHECKED_CAST")
                    return result.copyOf(newCapacity) as Array<Any?>
                }
                index = newCapacity
            }
        }

        fun fromBackEvent(event: BackEvent): BackEventData {
            val touchX = event.touchX
            val touchY = event.touchY
            val progress = event.progress
            val swipeEdge = event.swipeEdge
            // The frame time is read by reflection only on SDK 36 and above; older releases report
            // 0.
            val frameTime = if (Build.VERSION.SDK_INT >= 36) BackEvent::class.java.getMethod("getFrameTimeMillis").invoke(event) as Long else 0L
            // The argument order differs from the read order above; it must match BackEventData's
            // constructor.
            return BackEventData(swipeEdge, progress, touchX, touchY, frameTime)
        }

        @JvmStatic
        fun combineHash(hash: Int, value: Boolean): Int = (value.hashCode() + hash) * 31

        /**
         * Widens rect outward for each scroll axis of each window and never shrinks it. Example: a
         * vertical axis of length 1000 and minInset 8 gives padding max(3, 8) = 8.
         */
        fun expandRect(rect: RectF, windows: List<ScrollableWindow>): RectF {
            var expanded = rect
            if (windows.isEmpty()) {
                return expanded
            }
            var top = expanded.top
            var bottom = expanded.bottom
            var left = expanded.left
            var right = expanded.right
            var modified = false

            val iterator = windows.iterator()
            while (iterator.hasNext()) {
                val window = iterator.next()
                val groupBounds = window.bounds
                val members = window.axes
                for (member in members) {
                    val orientation = member.orientation
                    val forward = member.forward
                    val isVertical = orientation == AxisOrientation.VERTICAL

                    val axisLength = if (isVertical) groupBounds.height() else groupBounds.width()
                    // A zero or negative axis length would divide by zero in interpolateSpring, so
                    // that axis is skipped.
                    if (axisLength <= 0.0f) continue

                    val axisStart = if (isVertical) groupBounds.top else groupBounds.left
                    // The edges are read from the input rect, which is never reassigned, so each
                    // axis is computed from the original bounds and only the min/max merge
                    // collects the results.
                    val rawStart = if (isVertical) expanded.top else expanded.left
                    val rawEnd = if (isVertical) expanded.bottom else expanded.right

                    // Forward axes use positive stiffness, which pushes the far end out; backward
                    // axes use negative stiffness, which pushes the near end back.
                    val stiffness = if (forward) 0.032f else -0.032f
                    val modifiedStart = interpolateSpring(rawStart, axisStart, axisLength, stiffness)
                    val modifiedEnd = interpolateSpring(rawEnd, axisStart, axisLength, stiffness)

                    val padding = maxOf(axisLength * 0.003f, window.minInset)
                    // Padding is added only on the side the axis scrolls toward: after the max for
                    // forward, before the min for backward.
                    val min = minOf(modifiedStart, modifiedEnd) - if (forward) 0.0f else padding
                    val max = maxOf(modifiedStart, modifiedEnd) + if (forward) padding else 0.0f

                    if (isVertical) {
                        if (min < top) {
                            top = min
                            modified = true
                        }
                        if (max > bottom) {
                            bottom = max
                            modified = true
                        }
                    } else {
                        if (min < left) {
                            left = min
                            modified = true
                        }
                        if (max > right) {
                            right = max
                            modified = true
                        }
                    }
                }
            }

            // When nothing widened, the same RectF instance passed in is returned, not a copy.
            if (modified) {
                return RectF(left, top, right, bottom)
            }
            return expanded
        }

        fun interpolateSpring(
            position: Float,
            anchor: Float, // Start of the axis
            range: Float, // Length of the axis
            stiffness: Float, // Magnitude determines strength; sign determines direction
            ): Float {
            // Guards the division below, returning the position unchanged for an empty axis.
            if (range <= 0.0f) return position

            // Normalize the position to the axis, map it through a rational curve and scale it back
            var x = (position - anchor) / range
            // For stiffness 0.032, reciprocal is about 0.969 and offset about -0.031; offset
            // shifts values that leave the 0..1 range.
            val reciprocal = 1.0f / (Math.abs(stiffness) + 1.0f)
            val offset = reciprocal - 1.0f

            // Positive stiffness keeps the axis start in place and pushes the end out. Example: x
            // = 0 stays 0, while x = 1 gives y near 1.031, which exceeds 1 and is shifted to about
            // 1.062, so with range 1000 and anchor 0 the end moves to about 1062.
            if (stiffness > 0.0f) {
                val scaled = x * 0.7f * stiffness
                val y = -((-x * stiffness * stiffness - 2 * x * stiffness - x) /
                    (scaled * stiffness + (stiffness * 0.3f + 1.0f) + scaled))
                if (y <= 1.0f) {
                    x = y
                    return range * x + anchor
                }
                if (y >= reciprocal) {
                    x = y - offset
                    return range * x + anchor
                }
            }
            // Negative stiffness mirrors the positive case: x = 1 maps back to exactly 1, while x
            // = 0 maps to about -0.031, which is negative and is shifted by offset to about
            // -0.062, or -62 with range 1000.
            if (stiffness < 0.0f) {
                val scaled = x * 0.7f * stiffness
                x = (1.3f * x * stiffness + (stiffness * 0.3f * stiffness - 0.3f * x * stiffness * stiffness) - stiffness - x) /
                    (scaled * stiffness - scaled - 0.7f * stiffness * stiffness + stiffness - 1.0f)
                if (!(x >= 0.0f)) {
                    x += offset
                }
            }
            // With stiffness 0 neither branch runs, so x is unchanged and the position comes back.
            return range * x + anchor
        }

        /**
         * Double-checked creation: the fast path reads LockedSingleton.instance without the lock,
         * and the lock is held only while the instance is created.
         */
        fun sharedInstance(): LockedSingleton {
            val existing = LockedSingleton.instance
            if (existing == null) {
                val instanceLock = LockedSingleton.instanceLock
                instanceLock.lock()
                val created = try {
                    // Reading the instance again under the lock keeps two threads that both saw
                    // null from creating two instances.
                    var current: LockedSingleton? = LockedSingleton.instance
                    if (current == null) {
                        current = LockedSingleton()
                        LockedSingleton.instance = current
                    }
                    current
                } finally {
                    instanceLock.unlock()
                }
                return created
            }
            return existing
        }

        /**
         * A ThrowingFlowCollector receiver rethrows its stored exception before the channel is read. With consume
         * set, channel.cancel always runs. It gets null on success, the CancellationException itself,
         * or any other failure wrapped as the cause of a new CancellationException. The original
         * exception is still rethrown.
         */
        suspend fun kotlinx.coroutines.flow.FlowCollector<Any?>.emitAll(channel: kotlinx.coroutines.channels.ReceiveChannel<Any?>, consume: Boolean) {
            val collector: Any = this
            if (collector is ThrowingFlowCollector) throw collector.cause
            var cause: Throwable? = null
            try {
                val it = channel.iterator()
                // hasNext suspends until an element arrives or the channel is closed; a normal
                // close ends the loop without a cause.
                while (it.hasNext()) {
                    emit(it.next())
                }
            } catch (ex: Throwable) {
                // The failure is kept for the finally block so channel.cancel can be given the
                // matching cause.
                cause = ex
                throw ex
            } finally {
                // Without consume the channel is left open, so another consumer may keep reading
                // it.
                if (consume) {
                    val cause = when (cause) {
                        null -> null
                        is CancellationException -> cause
                        else -> CancellationException("Channel was consumed, consumer had failed").apply {
                            initCause(
                                cause
                            )
                        }
                    }
                    channel.cancel(cause)
                }
            }
        }

        @Throws(JSONException::class)
        fun toJsonRules(timelineRules: List<TimelineOcclusionPayload>): JSONObject {
            val rulesMap = JSONObject()

            for (rule in timelineRules) {
                val activations = rule.active
                val exclusions = rule.exclusions

                // optJSONArray gives null for an absent key, so the array is created and stored
                // once per screen; later rules append to the stored array itself.
                val screenActivations = rulesMap.optJSONArray(rule.screenName) ?: JSONArray().also {
                    rulesMap.put(rule.screenName, it)
                }

                val ruleObject = JSONObject()
                    .put("t", rule.type)
                    .put("s", rule.source)
                    .put("tg", rule.target)

                val activationTimes = JSONArray()
                for (activation in activations as List<TimelineOcclusionInterval>) {
                    val timePair = JSONArray()
                        .put(String.format(Locale.ENGLISH, "%.6f", activation.startSeconds.toString().toDouble()).toDouble())

                    // An open interval stores JSON null as its end, so every pair has two entries.
                    if (activation.endSeconds != null) {
                        timePair.put(String.format(Locale.ENGLISH, "%.6f", activation.endSeconds.toString().toDouble()).toDouble())
                    } else {
                        timePair.put(JSONObject.NULL)
                    }
                    activationTimes.put(timePair)
                }

                ruleObject.put("a", activationTimes)

                if (exclusions.isNotEmpty()) {
                    val exclusionsArr = JSONArray()
                    for (screen in exclusions) {
                        exclusionsArr.put(screen)
                    }
                    ruleObject.put("x", exclusionsArr)
                }

                screenActivations.put(ruleObject)
            }

            return rulesMap
        }

        @JvmStatic
        fun hasCrashRules(compiledRules: JSONArray): Boolean {
            val rules = emptyList<Int>()
            // Compile the rules
            val compiled = Constants.sharedInstance.parseFilters(compiledRules)

            // Keep only the crash rules
            val crashRules = compiled.rules.filter {
                it.collector == EqualityOperatorMatcher.EQUALITY_OPERATORS
            }

            val tag = Verbose.LogTag.DEFAULT
            // The count is logged only when both verbose and debug logging are on; a logging
            // failure is printed and does not stop the check.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    val skipped = compiled.rules.size - crashRules.size
                    Verbose.Companion.logInternal(
                        "Crash-only filter engine: ${crashRules.size} crash rules ($skipped non-crash rules ignored)",
                        Verbose.LogLevel.DEBUG,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val matchedRuleScratch = ArrayList<Int>()
            val emptyDataControlParams = DataControlParams(0, 0, true, emptyList(), emptyList())

            val result = if (crashRules.isEmpty()) {
                RuleMatchResult(matchedPriorities = rules, shouldGrantAny = true)
            } else {
                matchedRuleScratch.clear()

                for (rule in crashRules) {
                    if (!rule.accept(emptyDataControlParams)) {
                        matchedRuleScratch.add(rule.priority)
                    }
                }

                if (matchedRuleScratch.isEmpty()) {
                    RuleMatchResult(matchedPriorities = rules, shouldGrantAny = true)
                } else {
                    val matchedPriorities = matchedRuleScratch.toList()
                    RuleMatchResult(matchedPriorities = matchedPriorities, shouldGrantAny = false)
                }
            }
            // shouldGrantAny is false only when some crash rule rejected the parameters.
            return !result.shouldGrantAny
        }

        @JvmStatic
        fun requireFinite(name: String, value: Float) {
            // NaN is checked first, so a NaN value reports the NaN message and never the infinity
            // one.
            require(!value.isNaN()) { "$name must not be NaN" }
            require(!value.isInfinite()) { "$name must not be infinite" }
        }

        /**
         * Example: name "delay" and value -1 throw with "delay is out of range of [0,
         * 9223372036854775807] (too low)"; Locale.US fixes the digit format.
         */
        fun requireNonNegative(value: Long, name: String) {
            if (value < 0) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US, "%s is out of range of [%d, %d] (too low)", name, 0L, Long.MAX_VALUE
                    )
                )
            }
            if (value > Long.MAX_VALUE) {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US, "%s is out of range of [%d, %d] (too high)", name, 0L, Long.MAX_VALUE
                    )
                )
            }
        }

        fun reflectUnchecked(value: Any?, message: String) {
            // Throws a NullPointerException carrying the caller's message when value is null, and
            // does nothing otherwise.
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        fun checkRange1(fromIndex: Int, toIndex: Int, size: Int) {
            // Same checks and messages as checkRange, without @JvmStatic.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        fun <T : Comparable<T>?> compareNullable(a: T, b: T): Int {
            // Identity comes first, so two nulls compare equal; otherwise null sorts before any
            // value. Example: compareNullable(null, "a") returns -1.
            if (a === b) {
                return 0
            }
            if (a == null) {
                return -1
            }
            if (b == null) {
                return 1
            }
            return a.compareTo(b)
        }

        @JvmStatic
        fun String.toRequestBody(contentType: MediaType?): ByteArrayRequestBody {
            // The charset comes from the media type when it names one; otherwise the body is UTF-8
            // and the type gains "; charset=utf-8".
            var contentType2 = contentType
            var charset: Charset = Charsets.UTF_8
            if (contentType2 != null) {
                val resolved = contentType2.charset(null)
                if (resolved == null) {
                    // No charset on the media type: append one and encode as UTF-8.
                    val resolvedStr = "$contentType2; charset=utf-8"
                    // If the extended type fails to parse, the body is sent with no content type
                    // at all.
                    contentType2 = try {
                        MediaType.get(resolvedStr)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    charset = resolved
                }
            }

            val bytes = toByteArray(charset)
            val length = bytes.size
            Preconditions.checkOffsetAndCount(bytes.size.toLong(), 0L, length.toLong())
            return ByteArrayRequestBody(contentType2, length, bytes)
        }


        fun getWindowInfo(view: View): WindowInfo? {
            // A root that is not a ViewGroup gives null, with no window info at all.
            val rootView = view.rootView as? ViewGroup ?: return null
            val activityName = ScreenUtils.getActivityName(rootView.context)
            // The window type stays null when the root's layout params are not
            // WindowManager.LayoutParams.
            val windowType = (rootView.layoutParams as? WindowManager.LayoutParams)?.type

            // Child indices from the root down to the view; null when the view is not attached to the root.
            val path: List<Int>? = if (rootView === view) {
                emptyList()
            } else run {
                var current: View = view
                val tempPath = mutableListOf<Int>()
                // Example: the view is child 0 of a group that is child 2 of the root; indices
                // collect as [0, 2] and reverse to [2, 0].
                while (current !== rootView) {
                    val parent = current.parent as? ViewGroup ?: return@run null
                    val index = parent.indexOfChild(current)
                    // A parent that no longer lists the child gives a null path rather than a
                    // wrong index.
                    if (index == -1) return@run null
                    tempPath.add(index)
                    current = parent
                }
                tempPath.reversed()
            }

            return WindowInfo(
                viewId = view.id,
                windowClass = activityName,
                windowType = windowType,
                viewPath = path,
                viewClass = view.javaClass.name,
            )
        }

        /**
         * Only orientations 0 and 1 are accepted, and both give OrientationHelper.
         */
        fun create(host: LayoutManager, orientation: Int): ViewUtils2 = when (orientation) {
            0 -> OrientationHelper(host)
            1 -> OrientationHelper(host)
            else -> throw IllegalArgumentException("invalid orientation")
        }

        fun logDebug(tag: String, format: String, arg: Any?) {
            // Tags are prefixed before the loggability check, so logging levels must be set on the
            // prefixed tag.
            val fullTag = "TRuntime.".plus(tag)
            if (Log.isLoggable(fullTag, Log.DEBUG)) {
                // The message is formatted only when debug logging is on for that tag.
                Log.d(fullTag, String.format(format, arg))
            }
        }

        fun logError(tag: String, message: String, e: Exception) {
            val fullTag = "TRuntime.".plus(tag)
            if (Log.isLoggable(fullTag, Log.ERROR)) {
                Log.e(fullTag, message, e)
            }
        }

        fun hexToBytes(hex: String): ByteArray {
            // An odd length is rejected before any character is parsed; an empty string gives an
            // empty array.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Expected a string of even length")
            }
            val byteLen = hex.length / 2
            val bytes = ByteArray(byteLen)
            for (i in 0 until byteLen) {
                // Character.digit accepts both cases. Example: "0aFf" gives the bytes 10 and -1;
                // any non-hex character throws.
                val h = Character.digit(hex[i * 2], 16)
                val l = Character.digit(hex[i * 2 + 1], 16)
                if (h == -1 || l == -1) {
                    throw IllegalArgumentException("input is not hexadecimal")
                }
                bytes[i] = (h * 16 + l).toByte()
            }
            return bytes
        }

        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val builder = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                // Masking removes the sign, so byte -1 becomes 255 and is written as "ff"; output
                // is always lowercase, two characters per byte.
                val value = b.toInt() and 0xff
                builder.append("0123456789abcdef"[value / 16])
                builder.append("0123456789abcdef"[value % 16])
            }
            return builder.toString()
        }

        fun deleteRecursively(file: File): Boolean {
            return if (file.isDirectory) {
                // listFiles returns null when the directory cannot be read; false is then returned
                // and nothing is deleted.
                val files = file.listFiles() ?: return false
                var allDeleted = true
                for (child in files) {
                    // The recursive call comes before && so every child is tried even after an
                    // earlier child failed.
                    allDeleted = deleteRecursively(child) && allDeleted
                }
                file.delete() && allDeleted
            } else {
                file.delete()
                true
            }
        }

        // Millisecond-based encoding: the value shifted left with the low bit set.
        fun Long.encodeDuration(): Long = (this shl 1) + 1L

        /**
         * An Int in a unit no larger than seconds always fits as nanoseconds. Example: 3 SECONDS
         * is 3000000000 ns, encoded as 6000000000. Larger units go through durationOfLong.
         */
        fun Int.durationOf(unit: DurationUnit): Long =
            if (unit <= DurationUnit.SECONDS) {
                // Nanosecond-based encoding: the value shifted left with the low bit clear.
                ScreenUtils.convertDuration(toLong(), unit, DurationUnit.NANOSECONDS) shl 1
            } else {
                toLong().durationOfLong(unit)
            }

        fun Long.durationOfLong(unit: DurationUnit): Long {
            // The constant bound converted into unit; values inside it are stored as nanoseconds
            // with the low bit clear.
            val maxNanosInUnit = ScreenUtils.convertDuration(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
            if (this in -maxNanosInUnit..maxNanosInUnit) {
                return ScreenUtils.convertDuration(this, unit, DurationUnit.NANOSECONDS) shl 1
            }
            // Out-of-range values in milliseconds or larger switch to the millisecond encoding
            // with the product saturated.
            if (unit >= DurationUnit.MILLISECONDS) {
                // Guard against Long.MIN_VALUE for Math.abs
                val signum = java.lang.Long.signum(this).toLong()
                val value = Math.abs(if (this < -Long.MAX_VALUE) -Long.MAX_VALUE else this)
                val millisMultiplier = when (unit) {
                    DurationUnit.MILLISECONDS -> 1L
                    DurationUnit.SECONDS -> 1000L
                    DurationUnit.MINUTES -> 60_000L
                    DurationUnit.HOURS -> 3_600_000L
                    DurationUnit.DAYS -> 86_400_000L
                    else -> error("Wrong unit for millisMultiplier: $unit")
                }

                // Saturating multiplication, capped at Long.MAX_VALUE / 2
                val millis = when {
                    value == 0L -> 0L
                    value == 1L -> if (millisMultiplier <= Long.MAX_VALUE / 2) millisMultiplier else Long.MAX_VALUE / 2
                    millisMultiplier == 1L -> if (value <= Long.MAX_VALUE / 2) value else Long.MAX_VALUE / 2
                    else -> {
                        // The summed bit lengths bound the size of the product: below 63 it cannot
                        // overflow, at 63 it is multiplied and checked, above 63 it is capped.
                        // Example: 2^40 DAYS gives 41 + 27 = 68 bits, so the result is capped.
                        val bitSum = 128 - java.lang.Long.numberOfLeadingZeros(value) - java.lang.Long.numberOfLeadingZeros(millisMultiplier)
                        when {
                            bitSum < 63 -> value * millisMultiplier
                            bitSum == 63 -> (value * millisMultiplier).let { if (it > Long.MAX_VALUE / 2) Long.MAX_VALUE / 2 else it }
                            else -> Long.MAX_VALUE / 2
                        }
                    }
                }
                return (signum * millis).encodeDuration()
            }
            // Sub-millisecond units outside the nanosecond range are converted to milliseconds
            // with TimeUnit.convert, which truncates and saturates, then clamped and encoded.
            return DurationUnit.MILLISECONDS.toTimeUnit().convert(this, unit.toTimeUnit())
                .coerceIn(-Long.MAX_VALUE / 2, Long.MAX_VALUE / 2)
                .encodeDuration()
        }

        /**
         * Passes the exception to every CoroutineExceptionHandler found by ServiceLoader, then to
         * the current thread's uncaught-exception handler with the context attached as a
         * suppressed exception.
         */
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            for (handler in java.util.ServiceLoader.load(kotlinx.coroutines.CoroutineExceptionHandler::class.java, kotlinx.coroutines.CoroutineExceptionHandler::class.java.classLoader).toList()) {
                try {
                    handler.handleException(kotlin.coroutines.EmptyCoroutineContext, exception)
                } catch (handlerException: Throwable) {
                    // A handler that rethrew the same exception reports it as is; any other
                    // handler failure is wrapped, with the original exception added as suppressed.
                    val reported = if (exception === handlerException) {
                        exception
                    } else {
                        RuntimeException("Exception while trying to handle coroutine exception", handlerException).also {
                            it.addSuppressed(exception)
                        }
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
                }
            }
            try {
                exception.addSuppressed(DiagnosticCoroutineContextException(context))
            } catch (ignored: Throwable) {
                // Attaching the context is best effort only
            }
            // This final delivery runs even when handlers ran and even when one of them failed.
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
        }
    }
}
