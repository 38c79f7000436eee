/*
 * Gathers shared static helpers: 16-byte block doubling, a per-id band protection check, network
 * state queries, coroutine thread-context bookkeeping, touch hit-testing over window view trees,
 * and level-gated logging. Touch lookups start in getView, which walks the root windows and hands
 * each matching root to searchTouchDelegate, searchPressed or addTopHit; all of these order
 * children through sortedChildren, test them with containsPoint and describe hits with wrapView.
 * The log helpers send to logger when it is set; otherwise they call writeLog, which caches
 * logPrefs on first use. updateThreadContext produces the state that restoreThreadContext later
 * takes back, with NO_THREAD_ELEMENTS marking a context that has nothing to count.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.tasks.Task
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenaction.models.UXCamView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import okio.ByteString

/**
 * Base for the strategy objects that createStrategy returns; kind picks how identity behaves. With
 * kind 18, toString is the concrete subclass name and hashCode comes from that name, so all
 * instances of one subclass hash alike. Any other kind keeps the default identity hash and
 * toString.
 */
abstract class SdkHelpers(val kind: Int) {

    override fun hashCode(): Int {
        return when (kind) {
            // Hash of the simple class name, so it matches for every kind-18 instance of the same
            // subclass.
            18 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Simple name of the runtime subclass, without a package.
            18 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
    /**
     * Preferences cache that writeLog fills on its first call; null until then.
     */
    @JvmField
    var logPrefs: SharedPreferences? = null

    /**
     * When set, every log helper sends its message here and writeLog is not used.
     */
    @JvmField
    var logger: ActionHub? = null

    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    @JvmField
    val NO_OWNER = PrefixVariant("NO_OWNER", 15, false)

    /**
     * Returned by updateThreadContext when the fold counts zero elements; restoreThreadContext
     * returns at once when given it.
     */
    @JvmField
    val NO_THREAD_ELEMENTS = PrefixVariant("NO_THREAD_ELEMENTS", 15, false)

    /**
     * Used by initialThreadState, folding from 0.
     */
    @JvmField
    val countFold = ContextFoldLambda(6)

    /**
     * Used by restoreThreadContext, folding from null.
     */
    @JvmField
    val findFold = ContextFoldLambda(7)

    /**
     * Used by updateThreadContext, folding into a SlotArray.
     */
    @JvmField
    val updateFold = ContextFoldLambda(8)

    /**
     * Shifts a 16-byte big-endian value left by one bit. Each output byte takes its own low seven
     * bits moved up, plus the top bit of the byte after it. The bit shifted out of input[0]
     * decides whether the last byte is xored with 0x87. Example: an input that is all zero except
     * input[15] = 0x01 gives out[15] = 0x02. If input[0] = 0x80 and every other byte is zero, all
     * shifted bytes are zero and out[15] becomes 0x87.
     */
    @JvmStatic
    fun doubleBlock(input: ByteArray): ByteArray {
        // Any other size throws IllegalArgumentException before work starts.
        require(input.size == 16) { "value must be a block." }
        val out = ByteArray(16)
        run {
            var i = 0
            while (i < 16) {
                // Bytes are sign-extended to Int, so the mask keeps only the seven shifted bits
                // and clears bit 0.
                out[i] = (input[i].toInt() shl 1 and 254).toByte()
                if (i < 15) {
                    // shr 7 then and 1 yields the next byte's top bit as 0 or 1, whatever the sign
                    // extension.
                    out[i] = (out[i].toInt() or (input[i + 1].toInt() shr 7 and 1).toByte()
                        .toInt()).toByte()
                }
                i++
            }
        }
        // conditional reduction with 0x87 when the top bit of the input was set
        out[15] =
            (out[15].toInt() xor (input[0].toInt() shr 7 and 135).toByte().toInt()).toByte()
        return out
    }

    /**
     * Merges the ids from both lists and judges each id against stateLookup. If any id has a
     * problem, it returns BandsBlocked with the worst status, the per-id problems and the readings
     * that passed. If no id has a problem and at least one reading passed, it returns
     * BandsAvailable. In every other case it returns NoBandsResult. With no ids at all, it blocks
     * with NO_BANDS only when forced, or when bands are expected and not optional.
     */
    @JvmStatic
    fun checkBands(
        readings: List<BandReading>?,
        extraReadings: List<BandReading>?,
        lastId: Long?,
        currentId: Long,
        markersSeen: Boolean,
        bandsExpected: Boolean,
        forceNoBands: Boolean,
        bandsOptional: Boolean,
        stateLookup: BandStateLookup,
        minRevision: Int
    ): BandCheckResult {
        // The set drops ids that appear in both lists and keeps first-seen order, which the
        // problems map inherits.
        val ids = LinkedHashSet<Int>()
        if (readings != null) {
            for (reading in readings) {
                ids.add(reading.id)
            }
        }
        if (extraReadings != null) {
            for (reading in extraReadings) {
                ids.add(reading.id)
            }
        }
        if (ids.isEmpty()) {
            // Reads as (!bandsOptional && bandsExpected) || forceNoBands. Example: optional true,
            // expected true, force false falls through to NoBandsResult.
            if (!bandsOptional && bandsExpected || forceNoBands) {
                return BandsBlocked(ProtectionStatus.NO_BANDS, emptyMap(), emptyList())
            }
        } else {
            val problems = LinkedHashMap<Int, ProtectionStatus>()
            val usable = ArrayList<BandReading>(ids.size)
            var worst: ProtectionStatus? = null
            for (id in ids) {
                // The lookup runs once per distinct id.
                val state = stateLookup.invoke(id)
                // only the primary readings are matched by id
                val reading = readings?.firstOrNull { it.id == id }
                // An id found only in extraReadings has a null reading here. It can pass every
                // check yet add nothing to usable.
                val pixelActive = state.pixelActive
                val handoverDone = state.handoverDone
                val conflicting = state.conflicting
                val geometryChanged = state.geometryChanged
                // An agent must be present. A reading with latches must also be at least
                // minRevision; a reading without latches, or no reading, skips that test. Example:
                // minRevision 5 and a latched reading at revision 3 gives AGENT_ABSENT.
                if (state.agentPresent && (reading == null || reading.latches == null || reading.revision >= minRevision)) {
                    val confirmed = reading != null && reading.isConfirmed()
                    // Geometry is checked first, and a result here wins over every later check.
                    // Invalid geometry is uncertain. A latched reading with state.revision of 3 or
                    // more is uncertain when its revision differs from the state's or its sequence
                    // is stale.
                    val geometryStatus: ProtectionStatus? = if (reading != null && !reading.geometryValid) {
                        ProtectionStatus.GEOMETRY_UNCERTAIN
                    } else if (reading != null && reading.latches != null) {
                        val revision = state.revision
                        if (revision >= 3) {
                            val expectedSequence = state.sequence
                            val sequence = reading.sequence
                            val revisionChanged = reading.revision != revision
                            // A reading whose sequence is at or past the expected one is never
                            // stale. A reading behind it is stale unless it has a positive read
                            // time and a mark for sequence + 1 carries a later positive timestamp.
                            // Example: expected 7, reading sequence 5 read at 1000, mark for 6 at
                            // 1200 means not stale; a mark at 900 means stale.
                            val sequenceStale = if (expectedSequence != null && sequence != null) {
                                val readAt = reading.timestamp
                                if (sequence >= expectedSequence) {
                                    false
                                } else if (readAt > 0L) {
                                    val next = state.sequenceMarks.firstOrNull { it.sequence == sequence + 1 }
                                    if (next != null) {
                                        !(next.timestamp > 0L && next.timestamp > readAt)
                                    } else {
                                        true
                                    }
                                } else {
                                    true
                                }
                            } else {
                                // Without both sequences, staleness means the state has a geometry
                                // id and it differs from the reading's.
                                val geometryId = state.geometryId
                                !(geometryId == null || geometryId == reading.geometryId)
                            }
                            if (revisionChanged || sequenceStale) ProtectionStatus.GEOMETRY_UNCERTAIN else null
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    if (geometryStatus != null) {
                        problems[id] = geometryStatus
                        worst = maxState(worst, geometryStatus)
                    } else if (!geometryChanged && !conflicting && !state.busy && !handoverDone && !confirmed) {
                        if (state.awaitingFirstAnswer) {
                            val status = ProtectionStatus.FIRST_ANSWER_PENDING
                            problems[id] = status
                            worst = maxState(worst, status)
                        } else if (state.geometryPending) {
                            val status = ProtectionStatus.GEOMETRY_UNCERTAIN
                            problems[id] = status
                            worst = maxState(worst, status)
                        } else if (pixelActive && !handoverDone) {
                            val status = ProtectionStatus.PIXEL_HANDOVER
                            problems[id] = status
                            worst = maxState(worst, status)
                        }
                    } else {
                        val latches = reading?.latches
                        // Without a confirmed reading or an available agent, the id gets
                        // AGENT_ABSENT. Otherwise the first matching check, in the order below,
                        // sets the status.
                        val status: ProtectionStatus? = if (reading != null && reading.isConfirmed() || state.agentAvailable) {
                            if (geometryChanged && !state.geometryConfirmed) {
                                ProtectionStatus.GEOMETRY_UNCERTAIN
                            } else if (pixelActive && !handoverDone) {
                                ProtectionStatus.PIXEL_HANDOVER
                            } else if (!markersSeen) {
                                ProtectionStatus.MARKER_MISS
                            } else if (lastId != null && lastId <= currentId) {
                                if (reading == null) {
                                    ProtectionStatus.NO_BAND_FOR_ID
                                } else if (latches == null) {
                                    ProtectionStatus.NO_LATCH
                                } else {
                                    val handedOver = pixelActive && handoverDone
                                    // A conflict blocks only an unconfirmed reading, and only
                                    // while the pixel handover is not done.
                                    if (!reading.isConfirmed() && conflicting && !handedOver) {
                                        ProtectionStatus.CONFLICT
                                    } else {
                                        null
                                    }
                                }
                            } else {
                                ProtectionStatus.STALE_ID
                            }
                        } else {
                            ProtectionStatus.AGENT_ABSENT
                        }
                        // A null status means the id passed. Its reading, if there is one, becomes
                        // usable.
                        if (status == null) {
                            if (reading != null) {
                                usable.add(reading)
                            }
                        } else {
                            problems[id] = status
                            worst = maxState(worst, status)
                        }
                    }
                } else {
                    val status = ProtectionStatus.AGENT_ABSENT
                    problems[id] = status
                    worst = maxState(worst, status)
                }
            }
            // One problem blocks the whole result, though the readings that passed still travel
            // with it.
            if (worst != null) {
                return BandsBlocked(worst, problems, usable)
            }
            if (usable.isNotEmpty()) {
                return BandsAvailable(usable)
            }
        }
        // Reached when there are no ids and nothing forced a block, or when every id passed
        // without a reading.
        return NoBandsResult.INSTANCE
    }

    /**
     * Releases the audio handler and attaches the pool. For "accept", it cancels the pending
     * expiry only when the timer holds this bookingId. It then dispatches bookingId and action to
     * every action handler, with replies mapped back to callback.
     */
    @JvmStatic
    fun handleBookingAction(context: Context, bookingId: String, action: String, callback: Callback2) {
        val context2 = context.applicationContext
        ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context2).releaseAsync()
        // Attaches with the caller's context, not the application context used above.
        ServiceRegistry.pool.attach(context)
        if (action == "accept") {
            val svc = ServiceRegistry.getExpiryTimer()
            // The check and the cancel happen under the timer's lock, so no other code that locks
            // the timer runs between them.
            synchronized(svc) {
                if (svc.bookingId == bookingId) {
                    svc.cancelPending()
                }
            }
        }
        val data = mapOf(
            "bookingId" to bookingId,
            "action" to action
        )
        (RideOfferPlugin.isolateRegistry.value as OfferActionDispatcher).runAll(data, ResponseMapper(0, callback))
    }

    @JvmStatic
    suspend fun editStore(store: PreferenceStore, transform: suspend (Any?) -> Unit): Any? {
        // Wraps transform in EditBlock and returns whatever updateData returns.
        return store.updateData(EditBlock(transform))
    }

    /**
     * Edits the preferences held by a DataStore: transform gets a copy of the current values, and
     * the copy, once transformed, is stored as the new value.
     */
    @JvmStatic
    suspend fun invokeWithFlow(dataStore: androidx.datastore.core.DataStore<*>, transform: suspend (MutablePreferences) -> Unit): Any? {
        @Suppress("UNCHECKED_CAST")
        val store = dataStore as androidx.datastore.core.DataStore<MutablePreferences?>
        return store.updateData { current ->
            val prefs = MutablePreferences()
            if (current != null) {
                prefs.preferencesMap.putAll(current.preferencesMap)
            }
            transform(prefs)
            prefs
        }
    }

    /**
     * Returns null when there is no connectivity service, no active network, or any throwable is
     * raised along the way.
     */
    @JvmStatic
    fun getActiveNetworkCapabilities(context: Context): NetworkCapabilities? {
        return try {
            val connectivityManager =
                context.getSystemService("connectivity") as ConnectivityManager? ?: return null
            val activeNetwork = connectivityManager.activeNetwork ?: return null
            connectivityManager.getNetworkCapabilities(activeNetwork)
        } catch (t: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getEmojiConsistencySet(): Set<*> {
        return try {
            val obj = Class.forName("android.text.EmojiConsistency")
                .getMethod("getEmojiConsistencySet")
                .invoke(null)
            // the set is only usable when every entry is a code point array
            (obj as? Set<*>)?.let { set -> if (set.all { it is IntArray }) set else Collections.emptySet<Any?>() }
                ?: Collections.emptySet<Any?>()
        } catch (e: Throwable) {
            Collections.emptySet<Any?>()
        }
    }

    @JvmStatic
    fun asNullable(serializer: ValueSerializer): ValueSerializer {
        // Returns an already nullable serializer as is, so it is never wrapped twice.
        if (serializer.descriptor.isNullable()) {
            return serializer
        }
        return NullableValueSerializer(serializer)
    }

    /**
     * Compares str with each permission the app's package declares as requested, using exact
     * equality, so a null str is never matched. API 33 and up fetch the package info with the
     * flags from PlatformApis. Any exception is printed and gives false.
     */
    @JvmStatic
    fun hasRequestedPermission(context: Context, str: String?): Boolean {
        try {
            val pom = context.packageManager
            val pack = context.packageName
            val pi: PackageInfo = if (Build.VERSION.SDK_INT < 33) {
                pom.getPackageInfo(pack, PackageManager.GET_PERMISSIONS)
            } else {
                pom.getPackageInfo(pack, PlatformApis.packageInfoFlags())
            }
            if (pi.requestedPermissions != null) {
                for (p in pi.requestedPermissions) {
                    if (p.equals(str)) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * An active network with the internet capability is enough. In every other case, including
     * capabilities present without internet, the decision falls back to
     * activeNetworkInfo.isConnected.
     */
    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val networkCapabilities = getActiveNetworkCapabilities(context)
        if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true
        }
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
        val activeNetwork = connectivityManager?.activeNetworkInfo
        if (activeNetwork === null || !activeNetwork.isConnected) {
            return false
        }
        return true
    }

    /**
     * When capabilities exist, only they decide: internet plus a cellular transport. Without them,
     * it needs a connected activeNetworkInfo of TYPE_MOBILE.
     */
    @JvmStatic
    fun isCellularConnected(context: Context): Boolean {
        val networkCapabilities = getActiveNetworkCapabilities(context)
        if (networkCapabilities != null) {
            if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            ) {
                return false
            }
        } else {
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
            val activeNetwork = connectivityManager?.activeNetworkInfo
            if (activeNetwork === null ||
                !activeNetwork.isConnected ||
                activeNetwork.type != android.net.ConnectivityManager.TYPE_MOBILE
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Mirrors isCellularConnected. It needs internet with no cellular transport, or, on fallback,
     * a connected network whose type is not TYPE_MOBILE.
     */
    @JvmStatic
    fun isNonCellularConnected(context: Context): Boolean {
        val networkCapabilities = getActiveNetworkCapabilities(context)
        if (networkCapabilities != null) {
            if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            ) {
                return false
            }
        } else {
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
            val activeNetwork = connectivityManager?.activeNetworkInfo
            if (activeNetwork === null ||
                !activeNetwork.isConnected ||
                activeNetwork.type == android.net.ConnectivityManager.TYPE_MOBILE
            ) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun <T> unsafeLazy(initializer: () -> T): Lazy<T> {
        // No locking, so the initializer may run more than once if several threads read it first.
        return lazy(LazyThreadSafetyMode.NONE, initializer)
    }

    @JvmStatic
    fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> {
        // The default lazy mode, which runs the initializer under a lock.
        return lazy(initializer)
    }

    /**
     * Maps the whole file read-only. The mapping stays valid after the channel and descriptor
     * close. Returns null when the resolver gives no descriptor or an IOException is raised; other
     * exceptions propagate.
     */
    @JvmStatic
    fun mapFileToBuffer(context: Context, videoUri: Uri): MappedByteBuffer? {
        return try {
            val contentResolver = context.contentResolver
            val fd = contentResolver.openFileDescriptor(videoUri, "r", null)?.use { pfd ->
                FileInputStream(pfd.fileDescriptor).use { fis ->
                    fis.channel.map(FileChannel.MapMode.READ_ONLY, 0L, fis.channel.size())
                }
            }
            fd
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun allowsRequestBody(method: String): Boolean {
        // Case-sensitive, so only the exact strings "GET" and "HEAD" are refused; "get" is
        // allowed.
        return method != "GET" && method != "HEAD"
    }

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun sha256Pin(certificate: X509Certificate): String {
        val encoded = certificate.publicKey.encoded
        val key = ByteString.of(*encoded)
        val instance = MessageDigest.getInstance("SHA-256")
        instance.update(key.toByteArray(), 0, key.size)
        val digestBytes = instance.digest()
        return "sha256/" + ByteString.of(*digestBytes).base64()
    }

    @JvmStatic
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        // Takes the state returned by updateThreadContext.
        if (oldState === NO_THREAD_ELEMENTS) return
        if (oldState !is SlotArray) {
            val element = context.fold(null, findFold)
                ?: throw NullPointerException("null cannot be cast to non-null type kotlinx.coroutines.ThreadContextElement<kotlin.Any?>")
            TypeCasts.failCast(element)
            throw NullPointerException()
        }
        val elements = oldState.slotHandlers
        val index = elements.size - 1
        if (index >= 0) {
            val element = elements[index]
            // the recorded element is never available here, so restoring fails
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun initialThreadState(context: CoroutineContext): Any {
        // Folds countFold over the context from 0. !! throws if the fold ends in null.
        return context.fold(0, countFold)!!
    }

    @JvmStatic
    fun throwIfFailure(value: Any?) {
        if (value is FailureResult2) {
            throw value.exception
        }
    }

    @JvmStatic
    fun resolveResourceId(context: Context, attr: Int): Int {
        val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
        val resourceId = array.getResourceId(0, -1)
        array.recycle()
        return resourceId
    }

    /**
     * A null oldState is replaced by the count from initialThreadState. A count of 0 returns
     * NO_THREAD_ELEMENTS; a positive count sizes the SlotArray that updateFold fills.
     */
    @JvmStatic
    fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
        val state = oldState ?: initialThreadState(context)
        if (state === 0) return NO_THREAD_ELEMENTS
        if (state !is Int) {
            TypeCasts.failCast(state)
            throw NullPointerException()
        }
        return context.fold(SlotArray(state, context), updateFold)
    }

    @JvmStatic
    fun maxState(current: ProtectionStatus?, candidate: ProtectionStatus): ProtectionStatus {
        return if (current != null && StatusRanking.rank(candidate) >= StatusRanking.rank(current)) current else candidate
    }

    @JvmStatic
    fun createDefault(): Collector2 {
        return Collector2(false)
    }

    @JvmStatic
    fun hashFloat(bits: Float, seed: Int): Int {
        return (bits.hashCode() + seed) * 31
    }

    /**
     * Runs only on API 31 and up; older versions always get null. Anchors are checked in
     * declaration order. The group ordinal, 0 or 1, picks which enabled flag applies, and the
     * anchor ordinal, 0 to 3, picks the visibility flag. Any other ordinal throws. The set is
     * created only when the first recent anchor is found, so null means none qualified.
     */
    @JvmStatic
    fun detectAnchors(snapshot: AnchorSnapshot, touch: TouchState, now: Long, scale: Float): AnchorHit? {
        if (Build.VERSION.SDK_INT >= 31) {
            var found: LinkedHashSet<Anchor>? = null
            for (anchor in Anchor.values()) {
                val groupEnabled = when (anchor.group.ordinal) {
                    0 -> snapshot.primaryEnabled
                    1 -> snapshot.secondaryEnabled
                    else -> throw UnexpectedBranchException(0)
                }
                if (groupEnabled == false) continue
                val visible = when (anchor.ordinal) {
                    0 -> snapshot.firstVisible
                    1 -> snapshot.secondVisible
                    2 -> snapshot.thirdVisible
                    3 -> snapshot.fourthVisible
                    else -> throw UnexpectedBranchException(0)
                }
                if (visible) {
                    var recent = true
                    // without a recent touch the anchor must have been seen within the last 500 ms
                    if (!touch.pressed && now - touch.lastTouchTime > 500L) {
                        val seenTimes = snapshot.lastSeenTimes
                        val index = anchor.ordinal
                        val seenAt = if (index >= 0 && index <= seenTimes.size - 1) seenTimes[index] else 0L
                        if (seenAt <= 0L || now - seenAt > 500L) {
                            recent = false
                        }
                    }
                    if (recent) {
                        val set = found ?: LinkedHashSet<Anchor>(2).also { found = it }
                        set.add(anchor)
                    }
                }
            }
            val set = found
            if (set != null) {
                return AnchorHit(RectF(snapshot.bounds), set, scale)
            }
        }
        return null
    }

    @JvmStatic
    fun findViewAt(group: ViewGroup, point: TouchPoint): View? {
        val children = sortedChildren(group)
        for ((_, view) in children) {
            if (containsPoint(view, point)) {
                if (view is ViewGroup) {
                    val inner = findViewAt(view, point)
                    if (inner != null) {
                        return inner
                    }
                }
                return view
            }
        }
        return null
    }

    @JvmStatic
    fun getView(rootViews: List<*>, x: Int, y: Int, strict: Boolean): XmlTouchSnapshot {
        val iterator = rootViews.asReversed().iterator()
        while (iterator.hasNext()) {
            val data = iterator.next() as ViewRootData
            if ((data.layoutParams.flags and 0x10) == 0) {
                val view = data.view
                val winLoc = IntArray(2)
                view.getLocationOnScreen(winLoc)
                val inWindowLoc = IntArray(2)
                view.getLocationInWindow(inWindowLoc)
                // the last two coordinates are relative to the window
                val point2 = TouchPoint(x, y, x - (winLoc[0] - inWindowLoc[0]), y - (winLoc[1] - inWindowLoc[1]))
                if (containsPoint(view, point2)) {
                    val uxcamViews = ArrayList<UXCamView>()
                    if (view is ViewGroup) {
                        if (strict) {
                            if (searchTouchDelegate(
                                    view as ViewGroup,
                                    point2,
                                    uxcamViews,
                                    TouchTargetLookup(point2, 0) as (ViewGroup, ArrayList<UXCamView>) -> Boolean
                                ) ||
                                searchPressed(view as ViewGroup, uxcamViews, ErrorCallback(point2, 10) as (View) -> Boolean) ||
                                searchTouchDelegate(
                                    view as ViewGroup,
                                    point2,
                                    uxcamViews,
                                    DefaultResolver.INSTANCE
                                )
                            ) {
                                return XmlTouchSnapshot(data, uxcamViews)
                            }
                            continue
                        } else {
                            addTopHit(view as ViewGroup, point2, uxcamViews)
                        }
                    }
                    if (uxcamViews.isNotEmpty()) return XmlTouchSnapshot(data, uxcamViews)
                }
            }
        }
        return XmlTouchSnapshot(null, emptyList())
    }

    @JvmStatic
    fun wrapView(view: View, position: Int): UXCamView {
        val abstractView = UXCamView(view, Rect())
        abstractView.setPosition(position)
        try {
            AnalyticsUtils.describeView(view, abstractView)
        } catch (t: Throwable) {
            wrapFailure(t)
        }
        return abstractView
    }

    @JvmStatic
    fun getVideoFile(gestureKey: String?): File {
        var caption = gestureKey
        if (caption == null || caption.isEmpty()) {
            val u = LifecycleManager.instance
            caption = if (u == null) null else (u.stateFlow.value as LifecycleState2).sessionId
            if (caption == null) {
                caption = ""
            }
        }
        val companion = File(FileUtils.getPath(caption))
        if (!companion.exists()) {
            companion.mkdirs()
        }
        return File(companion, "video.mp4")
    }

    @JvmStatic
    fun sortedChildren(group: ViewGroup): ArrayList<Pair<Int, View>> {
        val children = ArrayList<Pair<Int, View>>(group.childCount)
        for (i in group.childCount - 1 downTo 0) {
            children.add(Pair(i, group.getChildAt(i)))
        }
        // top-most child first; reordered only when the z values differ
        if (children.isNotEmpty() && children.any { it.second.z != children[0].second.z }) {
            children.sortWith(ChildOrderComparator(11))
        }
        return children
    }

    @JvmStatic
    fun collectViewsFillingRect(view: View, rect: Rect, list: ArrayList<View>) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        if (left == rect.left && location[1] == rect.top && view.width + left == rect.right) {
            val top = location[1]
            if (view.height + top == rect.bottom) {
                list.add(view)
            }
        }
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                collectViewsFillingRect(view.getChildAt(i), rect, list)
            }
        }
    }

    @JvmStatic
    fun addTopHit(group: ViewGroup, point: TouchPoint, list: ArrayList<UXCamView>) {
        val children = sortedChildren(group)
        for ((index, view) in children) {
            if (!containsPoint(view, point)) {
                continue
            }
            if (view is ViewGroup) {
                addTopHit(view, point, list)
            }
            list.add(wrapView(view, index + 1))
            break
        }
    }

    @JvmStatic
    fun logDebug(s: String, map: Map<String, *>?) {
        var map = map
        val hub = logger
        if (hub != null) {
            if (map == null) {
                map = HashMap<String, Any?>()
            }
            hub.log(Verbose.LogLevel.DEBUG, s, map)
        } else if (SessionTracker.instance.getSetupType() == 4) {
            writeLog(map, "DEBUG", s)
        }
    }

    @JvmStatic
    fun writeLog(map: Map<String, Any?>?, str: String, str2: String) {
        try {
            val appContext = AppContextHolder.context ?: return

            val prefs = logPrefs ?: appContext.getSharedPreferences("UXCamLog", 0).also { logPrefs = it }
            if (prefs.getBoolean("enableDebugLog", true)) {
                val ev = ComponentBuilder(appContext, false).createEvent(map, str2, str)
                val holder = SessionTracker.instance.logSink
                if (holder != null) {
                    var level = Verbose.LogLevel.DEBUG
                    try {
                        level = Verbose.LogLevel.valueOf(str)
                    } catch (e: IllegalArgumentException) {
                        // unknown level names are written as DEBUG
                    }
                    holder.write(ev.toString(), level)
                }
            }
        } catch (arrayIndexOutOfBoundsException: ArrayIndexOutOfBoundsException) {
            arrayIndexOutOfBoundsException.message
        } catch (concurrentModificationException: ConcurrentModificationException) {
            concurrentModificationException.message
        } catch (outOfMemoryError: OutOfMemoryError) {
            outOfMemoryError.message
        }
    }

    @JvmStatic
    fun containsPoint(view: View, point: TouchPoint): Boolean {
        if (view.visibility == View.VISIBLE && view.isShown && view.width > 0 && view.height > 0) {
            val rect = Rect()
            if (view.getGlobalVisibleRect(rect) && rect.contains(point.windowX, point.windowY)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun searchTouchDelegate(
        group: ViewGroup,
        point: TouchPoint,
        list: ArrayList<UXCamView>,
        matcher: (ViewGroup, ArrayList<UXCamView>) -> Boolean
    ): Boolean {
        if (group.touchDelegate != null && containsPoint(group, point) && matcher(group, list)) {
            return true
        }
        val children = sortedChildren(group)
        for ((index, view) in children) {
            if (view is ViewGroup && containsPoint(view, point) && searchTouchDelegate(view, point, list, matcher)) {
                list.add(wrapView(view, index + 1))
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun searchPressed(group: ViewGroup, list: MutableList<UXCamView>, predicate: (View) -> Boolean): Boolean {
        val children = sortedChildren(group)
        for ((index, view) in children) {
            if (predicate(view)) {
                if (view is ViewGroup && searchPressed(view, list, predicate)) {
                    list.add(wrapView(view, index + 1))
                    return true
                }
                if (view.isPressed) {
                    list.add(wrapView(view, index + 1))
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun isGestureAllowed(state: ConfigState2): Boolean {
        val active = state.active.get()
        val manager = LifecycleManager.instance
        val running = manager != null && manager.stateFlow.value is RunningState
        if (active && running) {
            return true
        }
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                    "Gesture blocked on gatekeeper: sdkActive=$active isRunning=$running",
                    Verbose.LogLevel.DEBUG,
                    tag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    @JvmStatic
    suspend fun runUpdateThenCleanups(steps: List<*>, updater: DataUpdater) {
        val cleanups = ArrayList<suspend () -> Unit>()
        updater.update(MigrationStep(steps, cleanups))
        // every cleanup runs; the first failure is thrown with the others suppressed
        var failure: Throwable? = null
        for (cleanup in cleanups) {
            try {
                cleanup()
            } catch (e: Throwable) {
                if (failure == null) {
                    failure = e
                } else {
                    failure.addSuppressed(e)
                }
            }
        }
        if (failure != null) {
            throw failure
        }
    }

    @JvmStatic
    fun hasActiveSdk(): Boolean {
        try {
            val lifecycle = SdkLifecycleHolder.instance
                ?: SdkLifecycleHolder().also { SdkLifecycleHolder.instance = it }
            val holder = lifecycle.configCoordinator as ConfigProvider
            val state = holder.state.get()
            if (!ConfigProvider.hasOcclusion(state.flags) && !ConfigProvider.hasOcclusion(state.manual) &&
                !ConfigProvider.hasOcclusion(state.config)
            ) {
                return false
            }
        } catch (e: Throwable) {
            // any failure is treated as active
        }
        return true
    }

    @JvmStatic
    suspend fun awaitTask(task: Task<*>): Any? {
        if (task.isComplete) {
            val exception = task.exception
            if (exception != null) {
                throw exception
            }
            if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            }
            return task.result
        }
        return suspendCancellableCoroutine<Any?> { continuation ->
            @Suppress("UNCHECKED_CAST")
            (task as Task<Any?>).addOnCompleteListener(TaskExecutors.DIRECT, TaskCompletionListener(continuation))
        }
    }

    @JvmStatic
    fun logInfo(s: String, map: Map<String, *>?) {
        var map = map
        val hub = logger
        if (hub != null) {
            if (map == null) {
                map = HashMap<String, Any?>()
            }
            hub.log(Verbose.LogLevel.INFO, s, map)
        } else if (SessionTracker.instance.getSetupType() == 3 || SessionTracker.instance.getSetupType() == 4) {
            writeLog(map, "INFO", s)
        }
    }

    @JvmStatic
    fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) lo = mid + 1
            else if (midVal > value) hi = mid - 1
            else return mid
        }
        return lo.inv()
    }

    @JvmStatic
    fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) lo = mid + 1
            else if (midVal > value) hi = mid - 1
            else return mid
        }
        return lo.inv()
    }

    @JvmStatic
    fun logError(s: String, map: Map<String, *>?) {
        var map = map
        val hub = logger
        if (hub != null) {
            if (map == null) {
                map = HashMap<String, Any?>()
            }
            hub.log(Verbose.LogLevel.ERROR, s, map)
        } else if (SessionTracker.instance.getSetupType() == 1 || SessionTracker.instance.getSetupType() == 4) {
            writeLog(map, "ERROR", s)
        }
    }

    @JvmStatic
    fun createStrategy(type: Int): SdkHelpers {
        return if (type == 1) SecondaryStrategy() else StandardStrategy()
    }

    @JvmStatic
    fun wrapFailure(exception: Throwable): FailureResult2 {
        return FailureResult2(exception)
    }

    @JvmStatic
    fun failureOf(exception: Throwable): Any {
        return wrapFailure(exception)
    }

    /** Throws the exception that a failed result wraps; any other result passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is FailureResult2) throw result.exception
    }

    /** A LazyValue whose value the initializer makes once, on first use, under a lock. */
    @JvmStatic
    fun newLazyValue(initializer: () -> Any?): LazyValue {
        // If the initializer throws, nothing is cached, and the next read runs it again.
        val delegate = lazy { initializer.invoke() }
        return object : LazyValue {
            override val value: Any?
                get() = delegate.value

            override fun isInitialized(): Boolean = delegate.isInitialized()
        }
    }

    @JvmStatic
    fun logWarning(s: String, map: Map<String, *>?) {
        var map = map
        val hub = logger
        if (hub != null) {
            if (map == null) {
                map = HashMap<String, Any?>()
            }
            hub.log(Verbose.LogLevel.WARNING, s, map)
        } else if (SessionTracker.instance.getSetupType() == 2 || SessionTracker.instance.getSetupType() == 4) {
            writeLog(map, "WARNING", s)
        }
    }
    }
}
