/*
 * Gathers static helpers for several loosely related jobs: ride-offer notifications (building,
 * gating, posting and error text), a crash-session recovery journal kept as JSON on disk,
 * frame-lock occlusion payloads for web views, coroutine resumption and channel creation, and
 * small parsing and encoding utilities. The journal methods share sessionLock: recordCrashSession,
 * updateRecoveryVideo and markVideoMissing read through readJournalJson, change fields and write
 * back through writeRecoveryJournal, which swaps a temp file in via a .bak copy that
 * readJournalJson falls back to. Frame-lock input flows from submitFrameLockPayload through
 * parseFrameLockPayload and parseRects into the state holder, while toOcclusionBand and
 * mapBandRects turn stored bands into screen rects. Notification posting runs
 * postRideOfferNotification, then buildRideOfferNotification, then buildBaseNotification, and it
 * shares id 7601 with showRideOfferPopup, so a newer post replaces the older one.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.view.Display
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import com.brarerio.go.MainActivity
import com.brarerio.go.R
import com.brarerio.go.rideoffer.OfferActionActivity
import com.brarerio.go.rideoffer.RideOfferActionReceiver
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenaction.utils.WindowRootsSourceKt
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.channels.BufferOverflow as z9
import kotlinx.coroutines.channels.Channel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

object AppHelper {

    @JvmField
    var emojiLoader: EmojiLoader? = null

    @JvmField
    val UNDEFINED = PrefixVariant("UNDEFINED", 15, false)

    @JvmField
    val REUSABLE_CLAIMED = PrefixVariant("REUSABLE_CLAIMED", 15, false)

    /**
     * Shared zero-length array that toChildArray returns for a null or empty list, so no new empty
     * array is made per call.
     */
    @JvmField
    val EMPTY_CHILDREN: Array<ClassDescriptor> = emptyArray()

    // Guards every read and write of the session recovery journal.
    @JvmField
    val sessionLock = Any()

    /**
     * A missing file is left alone. A file that exists but cannot be deleted is only logged as a
     * warning, so callers such as clearRecoveryFiles and writeRecoveryJournal carry on without an
     * exception.
     */
    @JvmStatic
    fun deleteFileIfExists(file: File) {
        if (file.exists()) {
            val deleted = file.delete()
            if (!deleted) {
                Verbose.debugW(RecoveryLogMessage(file, 4), Verbose.LogTag.SESSION_UPLOAD)
            }
        }
    }

    /**
     * Returns the descriptor's element names as a set. A CachedNames descriptor hands back its
     * serialNames as is; any other is walked by index from 0 to elementsCount - 1, and duplicate
     * names collapse into one entry.
     */
    @JvmStatic
    fun toHashSet(y: ClassDescriptor): Set<String> {
        if (y is CachedNames) return y.serialNames
        val result = HashSet<String>(y.elementsCount)
        val count = y.elementsCount
        for (i in 0 until count) result.add(y.getElementName(i))
        return result
    }

    @JvmStatic
    fun mergeSubscriptionFields(activityExtra: Map<String, Any?>, pushData: Map<String, Any?>): Map<String, Any?> {
        // A gate key present in pushData with a non-null value wins outright and activityExtra is
        // ignored; a key mapped to null counts as absent.
        if (pushData["subscriptionRequired"] != null || pushData["subscriptionReason"] != null) return pushData
        val gateFields = activityExtra
            .filter { (k, v) -> (k == "subscriptionRequired" || k == "subscriptionReason") && v != null }
        if (gateFields.isEmpty()) return pushData
        // Copying into a LinkedHashMap keeps pushData's order and appends the gate keys. Example:
        // pushData {bookingId=b1} and activityExtra {subscriptionRequired=true, other=1} give
        // {bookingId=b1, subscriptionRequired=true}.
        val merged = LinkedHashMap<String, Any?>(pushData)
        merged.putAll(gateFields)
        return merged
    }

    /**
     * Accepts 1 and above; 0 or any negative level throws IllegalArgumentException with the value
     * in the message.
     */
    @JvmStatic
    fun checkParallelismLevel(parallelism: Int) {
        if (parallelism >= 1) return
        throw IllegalArgumentException("Expected positive parallelism level, but got $parallelism".toString())
    }

    /**
     * Null and empty lists both map to the shared EMPTY_CHILDREN; otherwise the list is copied
     * into a new array in order.
     */
    @JvmStatic
    fun toChildArray(list: List<ClassDescriptor>?): Array<ClassDescriptor> {
        return (if (list.isNullOrEmpty()) null else list.toTypedArray()) ?: EMPTY_CHILDREN
    }

    /**
     * Looks up an emoji font provider and wraps it in a loader config. Returns null when no
     * qualifying provider is installed or when its package can't be found during the signature
     * lookup.
     */
    @JvmStatic
    fun createEmojiConfig(context: Context): LoaderConfig? {
        // The signature reader depends on the API level: API 28 and later use
        // PackageSignatureReader, older levels the base CaptureHelper.
        val helper: CaptureHelper = if (Build.VERSION.SDK_INT >= 28) PackageSignatureReader(14) else CaptureHelper(14)
        val packageManager = context.packageManager
        Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
        val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
        // Only a provider that ships with the system image is trusted.
        var providerInfo: ProviderInfo? = null
        // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM. The first provider carrying it wins, so later
        // matches are never looked at.
        for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
            val info = resolveInfo.providerInfo ?: continue
            val applicationInfo = info.applicationInfo
            if (applicationInfo != null && (applicationInfo.flags and 1) == 1) {
                providerInfo = info
                break
            }
        }
        val fontRequest: android.provider.FontRequest? = if (providerInfo != null) {
            try {
                val authority = providerInfo.authority
                val packageName = providerInfo.packageName
                val signatures = helper.getSignatures(packageManager, packageName)
                // Every signature's bytes go into one list, which the FontRequest receives as a
                // single certificate set.
                val certificates = ArrayList<ByteArray>()
                for (signature in signatures) {
                    certificates.add(signature.toByteArray())
                }
                android.provider.FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList<List<ByteArray>>(certificates))
            } catch (e: PackageManager.NameNotFoundException) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                null
            }
        } else {
            null
        }
        return if (fontRequest != null) LoaderConfig(EmojiLoader(context, fontRequest)) else null
    }

    @JvmStatic
    fun <E : Enum<E>> enumEntries(entries: Array<E>): ExtendedList<E> {
        return ExtendedList(entries)
    }

    /**
     * Turns bytes into a C-style escaped ASCII string. The named control characters, quotes and
     * backslash get two-character escapes, printable ASCII 0x20..0x7E is kept, and every other
     * byte becomes a backslash plus three octal digits.
     */
    @JvmStatic
    fun escapeBytes(bytes: ByteString): String {
        val builder = StringBuilder(bytes.size())
        for (i in 0 until bytes.size()) {
            val b = bytes.byteAt(i)
            when (b.toInt()) {
                0x07 -> builder.append("\\a")
                0x08 -> builder.append("\\b")
                0x09 -> builder.append("\\t")
                0x0A -> builder.append("\\n")
                0x0B -> builder.append("\\v")
                0x0C -> builder.append("\\f")
                0x0D -> builder.append("\\r")
                0x22 -> builder.append("\\\"")
                0x27 -> builder.append("\\'")
                0x5C -> builder.append("\\\\")
                else -> {
                    // Bytes are signed, so 0x80..0xFF are negative here and fail this check, which
                    // sends them to the octal branch.
                    if (b >= 0x20 && b <= 0x7E) {
                        /* Printable ASCII. */
                        builder.append(b.toInt().toChar())
                    } else {
                        /* Escape any other byte as a three-digit octal value. */
                        builder.append('\\')
                        // The three digits take bits 7-6, 5-3 and 2-0 of the byte; the masks drop
                        // the sign extension. Example: 0xFF (-1) gives 3, 7, 7 for \377, and 0x80
                        // gives \200.
                        builder.append(
                            (0x30 +
                                    (b.toInt() ushr 6 and 0x3)
                                    ).toChar()
                        )
                        builder.append(
                            (0x30 +
                                    (b.toInt() ushr 3 and 0x7)
                                    ).toChar()
                        )
                        builder.append(
                            (0x30 +
                                    (b.toInt() and 0x7)
                                    ).toChar()
                        )
                    }
                }
            }
        }
        return builder.toString()
    }

    /**
     * The failure is first classified by mapErrorCode, so which string wins when a code and an
     * HTTP status disagree is decided there.
     */
    @JvmStatic
    fun pickStatusString(errorCode: String?, httpStatus: Int?, strings: Callback): String {
        // Relies on OfferFailureKind's declaration order; reordering OfferFailureKind changes which string is returned.
        return when (mapErrorCode(errorCode, httpStatus).ordinal) {
            0 -> strings.takenByAnother
            1 -> strings.requestExpired
            2 -> strings.passengerCancelled
            3 -> strings.alreadyOnTrip
            4 -> strings.acceptBlocked
            5 -> strings.connectionFailed
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Type and subtype are lower-cased with Locale.US so the result does not depend on the device
     * locale; parameter names and values keep their case.
     */
    @JvmStatic
    fun parseMediaType(mediaType: String): MediaType {
        val typeSubtype = MediaType.TYPE_PATTERN.matcher(mediaType)
        if (!typeSubtype.lookingAt()) throw IllegalArgumentException("No subtype found for: \"$mediaType\"")
        val type = typeSubtype.group(1).lowercase(Locale.US)
        val subtype = typeSubtype.group(2).lowercase(Locale.US)

        val parameterNamesAndValues = ArrayList<String?>()
        val parameter = MediaType.PARAMETER_PATTERN.matcher(mediaType)
        // Parsing resumes at the end of the previous match. lookingAt inside the region is
        // anchored at s, so any text the parameter pattern can't consume right there fails the
        // whole parse.
        var s = typeSubtype.end()
        while (s < mediaType.length) {
            parameter.region(s, mediaType.length)
            if (!parameter.lookingAt()) throw IllegalArgumentException("Parameter is not formatted correctly: \"${mediaType.substring(s)}\" for: \"$mediaType\"")

            val name = parameter.group(1) ?: run {
                s = parameter.end()
                continue // A parameter without a name is skipped.
            }

            val token = parameter.group(2)
            val value = when {
                token != null -> {
                    // If the token is 'single-quoted' it's invalid! But we're lenient and strip the quotes.
                    if (token.startsWith("'") && token.endsWith("'") && token.length > 2) token.substring(1, token.length - 1) else token
                }
                else -> {
                    // Value is "double-quoted". That's valid and our regex group already strips the quotes.
                    parameter.group(3)
                }
            }

            parameterNamesAndValues.add(name)
            parameterNamesAndValues.add(value)
            s = parameter.end()
        }

        // The array holds each name at an even index and its value at the following odd index.
        return MediaType(mediaType, type, subtype, parameterNamesAndValues.toTypedArray())
    }

    @JvmStatic
    fun unwrapArrayElement(y: ClassDescriptor): ClassReference? {
        if (y is NullableValueSerializer.NullableDescriptor) {
            return unwrapArrayElement(y.original)
        }
        return null
    }

    /**
     * Gives the last value actually reached when stepping from start toward end, using
     * non-negative remainders so negative bounds work. Examples: (0, 10, 3) gives 9, (1, 10, 3)
     * gives 10, and (10, 0, -3) gives 1.
     */
    @JvmStatic
    fun progressionLastElement(start: Int, end: Int, step: Int): Int {
        if (step > 0) {
            if (start < end) {
                val endMod = (end % step).let { if (it < 0) it + step else it }
                val startMod = (start % step).let { if (it < 0) it + step else it }
                // difference is (end - start) mod step, and subtracting it from end lands on the
                // last value reachable from start. When start >= end nothing is trimmed and end is
                // returned below.
                val difference = (endMod - startMod) % step
                return end - (if (difference < 0) difference + step else difference)
            }
        } else {
            // Reaching this branch means step <= 0, so this check fires only for zero.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            if (start > end) {
                val stride = -step
                val startMod = (start % stride).let { if (it < 0) it + stride else it }
                val endMod = (end % stride).let { if (it < 0) it + stride else it }
                val difference = (startMod - endMod) % stride
                return (if (difference < 0) difference + stride else difference) + end
            }
        }
        return end
    }

    /**
     * Looks up element in a set whose hashes are kept sorted in c, with elements in the parallel
     * array d and e entries in use. Returns the index on a hit, or a negative value encoding an
     * insertion point on a miss.
     */
    @JvmStatic
    fun indexOfInHashArray(map: HashArraySet, element: Any?, hash: Int): Int {
        val size = map.e
        if (size == 0) return -1

        val index = try {
            SdkHelpers.binarySearchInts(map.c, size, hash)
        } catch (e: IndexOutOfBoundsException) {
            // The arrays changed while searching them.
            throw ConcurrentModificationException()
        }
        if (index < 0) return index // no such element
        if (element == map.d[index]) return index // found element at index

        // hash collision: scan elements with the same hash
        var end = index + 1
        while (end < size && map.c[end] == hash) {
            if (element == map.d[end]) return end // found element
            end++
        }
        var i = index - 1
        while (i >= 0 && map.c[i] == hash) {
            if (element == map.d[i]) return i // found element
            i--
        }

        // end has walked past the run of equal hashes, so the inverted value tells a caller to
        // insert after that run. Example: c = [5, 7, 7, 9] and an absent element with hash 7 give
        // end = 3 and a result of -4.
        return end.inv() // not found
    }

    /**
     * True for any byte that is not a UTF-8 continuation byte. Continuation bytes 0x80..0xBF are
     * -128..-65 as signed bytes and fail, while ASCII and lead bytes pass. Example: 0xBF (-65)
     * gives false and 0xC3 (-61) gives true.
     */
    @JvmStatic
    fun isUtf8Start(byte: Byte): Boolean {
        return byte > -0x41
    }

    /**
     * Loads the crash-recovery record from a session directory under sessionLock. Returns null for
     * a null directory, when neither the journal nor its backup exists, or on any failure, which
     * is logged rather than thrown. Only the journal path is passed on because readJournalJson
     * finds the backup itself.
     */
    @JvmStatic
    fun readRecoveryJournal(recoveryDir: File?): CrashReport? {
        if (recoveryDir == null) return null
        return try {
            synchronized(sessionLock) {
                val recoveryFile = File(recoveryDir, "session_recovery.json")
                val backupFile = File(recoveryDir, "session_recovery.json.bak")
                if (recoveryFile.exists() || backupFile.exists()) {
                    parseSessionRecovery(readJournalJson(recoveryFile))
                } else {
                    null
                }
            }
        } catch (e: Throwable) {
            Verbose.debugE(RecoveryErrorLogMessage(e, recoveryDir, 1), Verbose.LogTag.SESSION_UPLOAD)
            null
        }
    }

    /**
     * Error codes are matched first, exactly and case-sensitively; the HTTP status decides only
     * when no listed code matches. Example: RIDER_CANCELLED with 403 gives RIDER_CANCELLED, an
     * unknown code with 403 gives BLOCKED, and null with no status gives NETWORK.
     */
    @JvmStatic
    fun mapErrorCode(errorCode: String?, httpStatus: Int?): OfferFailureKind {
        return when {
            errorCode == "RACE_LOST" || errorCode == "INVALID_STATE_FOR_ACCEPT" -> OfferFailureKind.TAKEN
            errorCode == "OFFER_EXPIRED" || errorCode == "timed_out" -> OfferFailureKind.EXPIRED
            errorCode == "RIDER_CANCELLED" -> OfferFailureKind.RIDER_CANCELLED
            errorCode == "CAPTAIN_ALREADY_ON_ACTIVE_RIDE" -> OfferFailureKind.ALREADY_ON_RIDE
            errorCode == "SUBSCRIPTION_REQUIRED" || errorCode == "DAILY_RIDE_LIMIT_REACHED" || httpStatus == 403 -> OfferFailureKind.BLOCKED
            httpStatus == 409 -> OfferFailureKind.TAKEN
            else -> OfferFailureKind.NETWORK
        }
    }

    /**
     * Reads the recovery journal as one JSON object, recovering from the .bak copy that
     * writeRecoveryJournal leaves partway through a swap. Returns an empty object when neither
     * file exists. It takes no lock, so callers hold sessionLock.
     */
    @JvmStatic
    fun readJournalJson(file: File): JSONObject {
        var readFile = file

        // A missing or empty journal is replaced by a non-empty backup; when the backup
        // can't be moved into place it is read directly.
        if (!readFile.exists() || readFile.length() <= 0L) {
            val parentFile = readFile.parentFile
            if (parentFile != null) {
                val bak = File(parentFile, "session_recovery.json.bak")
                // Traced: with no journal, the backup is renamed into place and read from there,
                // or read where it is if the rename fails. With an empty journal, that file is
                // deleted first; if the delete fails the backup is read where it is, otherwise it
                // is renamed over and read as the journal.
                if (bak.exists() && bak.length() != 0L &&
                    (!readFile.exists() || readFile.length() != 0L || !readFile.delete() || !bak.renameTo(readFile)) &&
                    (readFile.exists() || !bak.renameTo(readFile))
                ) {
                    readFile = bak
                }
            }
        }

        // A journal that exists but is empty reaches the parse below as an empty string, and
        // JSONObject then throws JSONException; every caller in this object catches it.
        if (!readFile.exists()) return JSONObject()
        return InputStreamReader(FileInputStream(readFile), StandardCharsets.UTF_8).use { reader ->
            val buffer = CharArray(8192)
            // The builder starts at the file size, capped at 8192 chars, and the loop reads
            // 8192-char chunks until end of stream.
            val result = StringBuilder(minOf(readFile.length(), 8192L).toInt())
            var len: Int
            while (reader.read(buffer).also { len = it } != -1) {
                result.append(buffer, 0, len)
            }
            JSONObject(result.toString())
        }
    }

    /**
     * Request code 7600 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent.
     * CLEAR_TOP returns to an existing MainActivity instead of stacking a new one.
     */
    @JvmStatic
    fun openAppPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return PendingIntent.getActivity(
            context,
            7600,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Builds and posts the ride-offer notification for one surface and reports whether it was
     * posted. Returns false for surfaces outside the four handled ordinals, when notifications or
     * the popup channel are switched off, or when notify throws.
     */
    @JvmStatic
    fun postRideOfferNotification(
        context: Context,
        surface: PresentationMode,
        bookingId: String,
        offerTitle: String,
        languageCode: String?,
        pickupDistanceMeters: Int,
        expiresAtMs: Long?,
        prefix: NotificationData?
    ): Boolean {
        val strings = RideRequestStrings.fromLanguageCode(languageCode)

        // Body line: the overlay card shows the plain title; elsewhere the prefix (if any)
        // is put in front of it.
        val subline = if (surface == PresentationMode.OVERLAY_CARD) {
            offerTitle
        } else {
            when (prefix) {
                null -> offerTitle
                is Reason -> prefix.text + " \u00b7 " + offerTitle
                is BlockedNotification -> {
                    // The splitter took the first sentence's mark off the title; the body's sentences end
                    // with the same mark, the danda in Bengali and Hindi.
                    val mark = if (prefix.body.contains('\u0964')) "\u0964 " else ". "
                    // Example: title "Plan expired" and body "Renew to accept." give "Plan
                    // expired. Renew to accept. · <offerTitle>". An empty body leaves just the
                    // title before the middle-dot separator.
                    val line = if (prefix.body.length != 0) prefix.title + mark + prefix.body else prefix.title
                    line + " \u00b7 " + offerTitle
                }
            }
        }

        // Branches use PresentationMode ordinals, so reordering PresentationMode changes the layout. Other surfaces return
        // false before anything is posted.
        val builder = when (surface.ordinal) {
            // Ordinal 2 gets default priority (0) without a full-screen intent, 3 gets high
            // priority (1) with one, and 6 gets high priority without one. Ordinal 5 uses the
            // plain base notification with offerTitle instead of subline, low priority (-1) and no
            // accept or decline actions.
            2 -> buildRideOfferNotification(context, bookingId, subline, strings, languageCode, 0, false)
            3 -> buildRideOfferNotification(context, bookingId, subline, strings, languageCode, 1, true)
            5 -> buildBaseNotification(context, offerTitle, strings).also { it.setPriority(-1) }
            6 -> buildRideOfferNotification(context, bookingId, subline, strings, languageCode, 1, false)
            else -> return false
        }

        // The expanded text repeats the prefixed subline. A blocked prefix also gets an open-app
        // action next to any accept and decline actions.
        if (prefix != null && surface != PresentationMode.OVERLAY_CARD) {
            val style = NotificationCompat.BigTextStyle()
            style.bigText(subline)
            builder.setStyle(style)
            if (prefix is BlockedNotification) {
                builder.addAction(0, strings.openApp, openAppPendingIntent(context))
            }
        }

        // Example: 3 turns "{count}" in strings.moreCount into "3" and shows it as subtext; zero
        // or negative values show no subtext.
        val countLine = if (pickupDistanceMeters <= 0) {
            null
        } else {
            strings.moreCount.replace("{count}", pickupDistanceMeters.toString())
        }
        if (countLine != null) {
            builder.setSubText(countLine)
        }
        // The notification times out when the offer expires, but stays at least one second.
        val remaining = expiresAtMs!! - System.currentTimeMillis()
        // Example: an offer expiring in 30 s times out after 30000 ms; one expiring in 400 ms, or
        // already past, gets 1000 ms.
        builder.setTimeoutAfter(if (remaining < 1000L) 1000L else remaining)

        val notifier = NotificationBridge(context)
        if (!notifier.manager.areNotificationsEnabled()) {
            Log.w("RideOfferNotifier", "Ride-offer notifications are switched off for this app; nothing was posted")
            return false
        }
        val channel = notifier.getPopupChannel()
        // Importance 0 is NotificationManager.IMPORTANCE_NONE. A null channel does not block
        // posting.
        if (channel != null && channel.importance == 0) {
            Log.w("RideOfferNotifier", "The ride-offer channel is switched off; nothing was posted")
            return false
        }
        // Id 7601 is shared with showRideOfferPopup, so any post replaces whichever of the two is
        // showing.
        val result = runCatching { notifier.notify(7601, builder.build()) }
        val failure = result.exceptionOrNull()
        if (failure != null) {
            Log.w("RideOfferNotifier", "Could not post the ride-offer notification", failure)
        }
        return result.isSuccess
    }

    /**
     * Posts a plain popup that dismisses itself on tap (auto-cancel, not ongoing, default
     * priority) with an open-app action. Failures while building the icon or while notifying are
     * swallowed.
     */
    @JvmStatic
    fun showRideOfferPopup(context: Context, message: String, strings: Callback) {
        val builder = NotificationCompat.Builder(context, "ride_offer_popup_v1")
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setColor(context.getColor(R.color.eto_splash_green))
        val largeIcon = runCatching {
            val resources = context.resources
            val width = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
            val height = resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeResource(resources, R.drawable.ic_notification_large, bounds)
            val options = BitmapFactory.Options()
            val outWidth = bounds.outWidth
            val outHeight = bounds.outHeight
            // Largest power-of-two sample size that still covers the large-icon size.
            var sampleSize = 1
            if (outWidth > 0 && outHeight > 0 && width > 0 && height > 0 &&
                (outHeight > height || outWidth > width)
            ) {
                val halfHeight = outHeight / 2
                val halfWidth = outWidth / 2
                // Example: a 512x512 resource for a 128x128 icon doubles to 2 and then 4 (256/4 =
                // 64 < 128 stops), decoding at 128x128. For a 96x96 icon it also stops at 4, and
                // the 128x128 result is scaled down below.
                while (halfHeight / sampleSize >= height && halfWidth / sampleSize >= width) {
                    sampleSize *= 2
                }
            }
            options.inSampleSize = sampleSize
            val decoded = BitmapFactory.decodeResource(resources, R.drawable.ic_notification_large, options)
            when {
                decoded == null -> null
                // Any size left over after sampling is brought to the exact icon size by a
                // filtered rescale. A failed decode leaves the notification without a large icon.
                decoded.width != width || decoded.height != height ->
                    Bitmap.createScaledBitmap(decoded, width, height, true)
                else -> decoded
            }
        }.getOrNull()
        builder.setLargeIcon(largeIcon)
        builder.setContentTitle(strings.newRequestTitle)
        builder.setContentText(message)
        builder.setPriority(0)
        builder.setAutoCancel(true)
        builder.setOngoing(false)
        builder.setContentIntent(openAppPendingIntent(context))
        builder.addAction(0, strings.openApp, openAppPendingIntent(context))
        runCatching { NotificationBridge(context).notify(7601, builder.build()) }
    }

    /**
     * Turns a frame band's document rects into a screen-space occlusion frame. Entries whose
     * clippedScreenRect is null are dropped from both the outer list (bands) and the inner list
     * (edges), and the viewport rect is included only when the band is locked.
     */
    @JvmStatic
    fun toOcclusionBand(band: FrameBand): WebViewOcclusionFrame? {
        if (!band.isValid()) return null

        val geometries = mapBandRects(band, band.bands ?: emptyList())
            .mapNotNull { it.clippedScreenRect }

        @Suppress("UNCHECKED_CAST")
        val innerGeometries = mapBandRects(band, band.edges as List<RectF>)
            .mapNotNull { it.clippedScreenRect }

        val viewportRect = if (band.locked) {
            RectF(band.bounds)
        } else {
            null
        }

        // Returns null when nothing is left to report. A null band.bands counts as empty.
        if (geometries.isEmpty() && innerGeometries.isEmpty() && viewportRect == null) {
            return null
        }

        return WebViewOcclusionFrame(
            band.bandId,
            geometries,
            null,
            band.scrollX,
            band.scrollY,
            band.timestamp,
            false,
            emptyList(),
            innerGeometries,
            viewportRect
        )
    }

    /**
     * Projects each document rect onto the screen, records whether expansion against the
     * scroll-state area changed it, and clips it to the band's bounds. The output keeps one entry
     * per input, in order.
     */
    @JvmStatic
    fun mapBandRects(band: FrameBand, rects: List<RectF>): ArrayList<WebViewProjectedRect> {
        val bounds = band.bounds
        val viewport = RectF(bounds)
        val n = band.scrollState
        val safeAreas = if (n != null) listOf(n as ScrollableWindow) else emptyList()

        val result = ArrayList<WebViewProjectedRect>(rects.size)
        for (documentRect in rects) {
            val scrollX = band.scrollX.toFloat()
            val scrollY = band.scrollY.toFloat()
            val left = bounds.left.toFloat()
            val top = bounds.top.toFloat()
            // Document coordinates moved into the band and shifted by its scroll offset.
            val rawRect = RectF(
                documentRect.left + left - scrollX,
                documentRect.top + top - scrollY,
                left + documentRect.right - scrollX,
                top + documentRect.bottom - scrollY
            )

            // Example: bounds at (100, 200), scroll (0, 50) and document rect (10, 60, 110, 160)
            // give the raw rect (110, 210, 210, 310). expandRect then sees a one-item list when
            // scrollState is set, and an empty list otherwise.
            val resolution = ViewUtils2.expandRect(rawRect, safeAreas)
            // Reference comparison: clamped is true only when expandRect returned a different object.
            val clamped = resolution !== rawRect

            val maxLeft = maxOf(resolution.left, viewport.left)
            val maxTop = maxOf(resolution.top, viewport.top)
            val minRight = minOf(resolution.right, viewport.right)
            val minBottom = minOf(resolution.bottom, viewport.bottom)
            // The comparisons are strict, so rects that only touch the viewport edge, or lie
            // outside it, get a null intersection.
            val intersection = if (maxLeft < minRight && maxTop < minBottom) {
                RectF(maxLeft, maxTop, minRight, minBottom)
            } else {
                null
            }

            result.add(WebViewProjectedRect(documentRect, rawRect, resolution, intersection, clamped))
        }
        return result
    }

    @JvmStatic
    fun logMessage(message: String) {
        FrameLockLog.log(
            0,
            message
        )
    }

    /**
     * The same booking and action always give the same code. Reposting for a booking therefore
     * updates its own PendingIntents, while accept, decline and full_screen stay apart from each
     * other.
     */
    @JvmStatic
    fun hashRequestCode(bookingId: String, action: String): Int {
        return (bookingId + action).hashCode()
    }

    /**
     * Resumes a continuation with a raw result. It dispatches through the continuation's
     * dispatcher when one is needed, and otherwise runs it on the current thread's unconfined
     * event loop. Plain continuations are resumed directly.
     */
    @JvmStatic
    fun resumeCoroutine(continuation: Continuation4<*>, result: Any?) {
        if (continuation !is InterceptedContinuation) {
            continuation.resumeWith(result)
            return
        }

        val dispatcher = continuation.dispatcher
        val delegate = continuation.continuation

        val failure = ResultUtils.exceptionOrNull(result)
        // A failed result is stored as CompletedExceptionally, so whoever runs the continuation
        // later can tell a failure from a value.
        val state: Any? = if (failure == null) result else CompletedExceptionally(failure)

        val context = delegate.context
        val needsDispatch = try {
            dispatcher.isDispatchNeeded(context)
        } catch (e: Throwable) {
            throw WrappedTaskException(e, dispatcher, context)
        }

        // The result is stored on the continuation before the dispatcher receives it. Queuing on
        // the unconfined event loop below sets the same two fields.
        if (needsDispatch) {
            continuation.state = state
            continuation.resumeMode = 1
            dispatchSafely(dispatcher, delegate.context, continuation)
            return
        }

        val eventLoop = ThreadLocalEventLoop.current()
        // 4294967296 is 2^32, so the test looks only at the count kept above the low 32 bits.
        if (eventLoop.useCount >= 4294967296L) {
            // An unconfined loop is already running on this thread: queue instead of nesting.
            continuation.state = state
            continuation.resumeMode = 1
            var queue = eventLoop.unconfinedQueue
            if (queue == null) {
                queue = java.util.ArrayDeque<Runnable>()
                eventLoop.unconfinedQueue = queue
            }
            queue.addLast(continuation)
        } else {
            // incrementUseCount(true) marks this thread as running the unconfined loop, which
            // makes nested resumes take the queueing branch above instead of recursing.
            eventLoop.incrementUseCount(true)
            try {
                val job = delegate.context.get(CompatHelper.JOB_KEY) as CoroutineJob?
                if (job != null && !job.isActive) {
                    continuation.resumeWith(SdkHelpers.wrapFailure(job.cancellationException))
                } else {
                    val countOrElement = continuation.countOrElement
                    val delegateContext = delegate.context
                    val oldValue = SdkHelpers.updateThreadContext(delegateContext, countOrElement)
                    val undispatched = if (oldValue !== SdkHelpers.NO_THREAD_ELEMENTS) {
                        HashCombiner.updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                    } else {
                        null
                    }
                    try {
                        delegate.resumeWith(result)
                    } finally {
                        // The context element is restored only when undispatched is null or
                        // undispatched.canSkipRestore() is true.
                        if (undispatched == null || undispatched.canSkipRestore()) {
                            SdkHelpers.restoreThreadContext(delegateContext, oldValue)
                        }
                    }
                }
                // The loop body is empty; all work happens inside eventLoop.processUnconfinedEvent().
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (e: Throwable) {
                // Failures from the resume or the drain go to handleFatalException. Only if that
                // also throws is the count dropped and the error rethrown.
                try {
                    continuation.handleFatalException(e)
                } catch (e2: Throwable) {
                    eventLoop.decrementUseCount(true)
                    throw e2
                }
            }
            // Every incrementUseCount(true) is matched by exactly one decrementUseCount(true): here
            // on normal exit or after a handled failure, or in the catch above before rethrowing.
            eventLoop.decrementUseCount(true)
        }
    }

    /**
     * Any exception thrown by dispatch is rethrown as WrappedTaskException carrying the dispatcher
     * and the context.
     */
    @JvmStatic
    fun dispatchSafely(dispatcher: kotlinx.coroutines.CoroutineDispatcher, context: kotlin.coroutines.CoroutineContext, runnable: Runnable) {
        try {
            dispatcher.dispatch(context, runnable)
        } catch (e: Throwable) {
            throw WrappedTaskException(e, dispatcher, context)
        }
    }

    // The same for a dispatcher of this code's own coroutine runtime (resumeCoroutine).
    @JvmStatic
    fun dispatchSafely(dispatcher: CoroutineDispatcher, context: CoroutineContext, runnable: Runnable) {
        try {
            dispatcher.dispatch(context, runnable)
        } catch (e: Throwable) {
            throw WrappedTaskException(e, dispatcher, context)
        }
    }

    /**
     * Maps a requested capacity and overflow policy to a channel, using the special capacities of
     * kotlinx.coroutines: -2 BUFFERED, -1 CONFLATED, 0 RENDEZVOUS and Int.MAX_VALUE UNLIMITED. Bit
     * 2 of mask forces SUSPEND; the other mask bits are ignored.
     */
    @JvmStatic
    fun createChannel(capacity: Int, onBufferOverflow: z9, mask: Int): Channel<Any?> {
        var actualOnBufferOverflow = onBufferOverflow
        if ((mask and 2) != 0) actualOnBufferOverflow = z9.SUSPEND
        return when (capacity) {
            -2 -> {
                if (actualOnBufferOverflow == z9.SUSPEND) Channel(Channel.BUFFERED) // default buffer capacity
                else Channel(1, actualOnBufferOverflow)
            }
            -1 -> {
                // CONFLATED is built as a one-slot DROP_OLDEST channel, so any other explicit
                // policy contradicts it and is rejected.
                if (actualOnBufferOverflow != z9.SUSPEND) {
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                }
                Channel(1, z9.DROP_OLDEST)
            }
            // Example: capacity 0 with DROP_OLDEST becomes a one-slot buffered channel that drops
            // the oldest element, because a rendezvous channel has no buffer to drop from.
            0 -> {
                if (actualOnBufferOverflow == z9.SUSPEND) Channel(0)
                else Channel(1, actualOnBufferOverflow) // support buffer overflow with buffered channel
            }
            Int.MAX_VALUE -> Channel(Int.MAX_VALUE)
            else ->
                if (actualOnBufferOverflow == z9.SUSPEND) Channel(capacity)
                else Channel(capacity, actualOnBufferOverflow)
        }
    }

    @JvmStatic
    fun <T> singletonSet(element: T): Set<T> = setOf(element)

    /**
     * Example: -5 gives 0, 300 gives 255, and 128 is kept.
     */
    @JvmStatic
    fun clampByte(value: Int) = when {
        value < 0 -> 0
        value > 255 -> 255
        else -> value
    }

    /**
     * Writes a 1 or 0 presence marker before the parcelable. readNullableParcelable reads the same
     * marker, so the two must stay paired in write and read order.
     */
    @JvmStatic
    fun writeNullableParcelable(dest: Parcel, parcelable: Parcelable?) {
        if (parcelable != null) {
            dest.writeInt(1)
            parcelable.writeToParcel(dest, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Odd codes decode to positive values and even codes to negative values or zero: 0 → 0, 1 → 1,
     * 2 → -1, 3 → 2, 4 → -2.
     */
    @JvmStatic
    fun readZigZagInt(l: BitReader): Int {
        val value = readUnsignedVarint(l)
        val bit = value and 1
        return ((value shr 1) + bit) * ((bit shl 1) - 1)
    }

    /**
     * Validates a frame-lock JSON message and turns it into a FrameLockPayload, or returns null
     * when a size or version rule is broken. Malformed JSON text throws JSONException from
     * JSONTokener instead of returning null.
     */
    @Throws(JSONException::class)
    @JvmStatic
    fun parseFrameLockPayload(
        arrivedAt: Long,
        json: String?,
        receivedFrameId: Int
    ): FrameLockPayload? {
        // Null, empty or over-32000-character input is dropped before any parsing.
        if (json == null || json.length == 0 || json.length > 32000) return null
        var value = JSONTokener(json).nextValue()
        // The object may arrive wrapped in a JSON string.
        if (value is String) {
            value = JSONTokener(value).nextValue()
        }
        val obj = value as? JSONObject ?: return null

        val sRaw = obj.optJSONArray("r") ?: return null
        // At most 256 rects are allowed in "r"; a later check applies the same 256 limit to "r"
        // and "u" together.
        if (sRaw.length() > 256) return null
        val version = obj.optInt("v", 0)

        // Version 6 must carry the "hp" flag.
        if (version >= 6 && obj.opt("hp") !is Boolean) return null
        // "full" and "hp" are type-checked with opt, so only a real JSON boolean passes. A string
        // such as "true" is rejected even though optBoolean below would read it.
        val verifiedSource = version >= 5
        val uRaw = obj.optJSONArray("u")
        // From version 5 on, "u" and a boolean "full" are required.
        if (verifiedSource && (uRaw == null || obj.opt("full") !is Boolean)) return null
        if (sRaw.length() + (uRaw?.length() ?: 0) > 256) return null

        // From version 5 on, the strict parseRects applies and one bad row rejects the whole
        // payload; older payloads use the lenient loop below.
        val s = if (verifiedSource) {
            parseRects(sRaw) ?: return null
        } else {
            // Older payloads: rows with fewer than four values are skipped.
            val manual = ArrayList<RectF>(sRaw.length())
            for (i in 0 until sRaw.length()) {
                val pt = sRaw.optJSONArray(i)
                if (pt != null && pt.length() >= 4) {
                    // optInt turns missing or non-numeric entries into 0. Corners are normalized,
                    // so [30, 40, 10, 20] becomes the rect (10, 20, 30, 40).
                    val x0 = pt.optInt(0).toFloat()
                    val y0 = pt.optInt(1).toFloat()
                    val x1 = pt.optInt(2).toFloat()
                    val y1 = pt.optInt(3).toFloat()
                    manual.add(RectF(
                        minOf(x0, x1),
                        minOf(y0, y1),
                        maxOf(x0, x1),
                        maxOf(y0, y1)
                    ))
                }
            }
            manual
        }

        // A "u" array sent with an older version is still parsed strictly and can reject the
        // payload.
        val u: List<RectF> = if (uRaw != null) {
            parseRects(uRaw) ?: return null
        } else {
            emptyList()
        }

        // Before version 3 the flag is implied; from version 3 on a missing "gs" means false.
        val gamePosterShadowSuppressed = if (version >= 3) {
            (obj.opt("gs") as? Boolean) ?: false
        } else {
            true
        }

        val seq = obj.optInt("seq", 0)
        // de stays null when the key is absent, which keeps absence apart from an explicit 0.
        val de = if (obj.has("de")) obj.optInt("de", 0) else null
        val wy = sanitizeReason(obj.optString("why", "NONE"))
        val hp = obj.optBoolean("hp", false)
        // An empty token counts as absent.
        val ws = if (obj.has("tok")) {
            val tok = obj.optString("tok", "")
            if (tok.isEmpty()) null else tok
        } else null

        // Negative sjx and sjy are clamped to 0. Below, k and vs default to 1.0, and vl and vt
        // default to 0.
        val sjx = obj.optInt("sjx", 0).let { if (it < 0) 0 else it }
        val sjy = obj.optInt("sjy", 0).let { if (it < 0) 0 else it }
        val gf = obj.optBoolean("full", false)
        val sx = obj.optInt("sx", 0)
        val sy = obj.optInt("sy", 0)
        val k = obj.optDouble("k", 1.0).toFloat()
        val vb = LayoutState.Viewport(obj.optInt("vl", 0).toFloat(), obj.optInt("vt", 0).toFloat(), obj.optDouble("vs", 1.0).toFloat())

        return FrameLockPayload(
            receivedFrameId,
            seq,
            de,
            s,
            version,
            gamePosterShadowSuppressed,
            wy,
            ws,
            sjx,
            sjy,
            sx,
            sy,
            k,
            vb,
            arrivedAt,
            u,
            gf,
            hp
        )
    }

    /**
     * Builds a CrashReport from journal JSON. Absent strings come back as null,
     * crashFilterCancelled is null unless its key exists, and both encryption flags default to
     * true when missing.
     */
    @JvmStatic
    fun parseSessionRecovery(json: JSONObject): CrashReport {
        val crashData = json.optJSONObject("crashData")
        val crashFilterCancelled = if (json.has("crashFilterCancelled")) {
            json.optBoolean("crashFilterCancelled", false)
        } else null
        val localSessionId = json.optString("localSessionId", null)
        val backendSessionId = AppContextHolder.normalizeId(json.opt("backendSessionId"))
        json.optLong("crashedAt", 0L)
        json.optLong("createdAt", System.currentTimeMillis())
        json.optBoolean("hasVideo", false)
        val dataEncrypted = json.optBoolean("dataEncrypted", true)
        val videoPath = json.optString("videoPath", null)
        val videoTypeLabel = json.optString("videoType", null)
        // Video types: 1 = raw_h264, 2 = mp4, 3 = zip; unknown labels fall back to mp4.
        var videoType = 2
        if (videoTypeLabel != null) {
            // The video types are 1, 2 and 3. These labels must match the
            // ones written by updateRecoveryVideo.
            for (candidate in intArrayOf(1, 2, 3)) {
                val label = when (candidate) {
                    1 -> "raw_h264"
                    2 -> "mp4"
                    3 -> "zip"
                    else -> throw NullPointerException()
                }
                // The comparison ignores case: "MP4" gives 2, and a label such as "avi" matches
                // nothing and keeps the mp4 default.
                if (label.equals(videoTypeLabel, ignoreCase = true)) {
                    videoType = candidate
                    break
                }
            }
        }
        val videoCompleted = json.optBoolean("videoCompleted", false)
        val videoTargetEncrypted = json.optBoolean("videoTargetEncrypted", true)
        json.optLong("updatedAt", System.currentTimeMillis())

        return CrashReport(
            localSessionId,
            backendSessionId,
            crashData,
            crashFilterCancelled,
            dataEncrypted,
            videoPath,
            videoType,
            videoCompleted,
            videoTargetEncrypted
        )
    }

    /**
     * Writes the crash into the current session's recovery journal and returns the stored record.
     * Returns null when crash handling is off, when there is no current session or its id is
     * empty, or when anything fails inside the lock (logged).
     */
    @JvmStatic
    fun recordCrashSession(crashData: JSONObject?, crashFilterCancelled: Boolean?): CrashReport? {
        var handlingEnabled = true
        try {
            // If the config can't be read, crash handling stays enabled.
            handlingEnabled = getCoordinator().getScreenStateHolder().currentConfig().isCrashHandlingEnabled
        } catch (e: Throwable) {
        }
        if (!handlingEnabled) return null

        synchronized(sessionLock) {
            try {
                val identifier = LifecycleManager.instance?.getCurrentSession()
                if (identifier == null || identifier.localSessionId.isEmpty()) return null

                val sessionDir = File(FileUtils.getPath(identifier.localSessionId))
                // Fields already in the journal are kept, and only the ones set below are
                // replaced; createdAt keeps its first value.
                val json = readJournalJson(File(sessionDir, "session_recovery.json"))

                val now = System.currentTimeMillis()
                json.put("localSessionId", identifier.localSessionId)
                json.put("backendSessionId", identifier.backendSessionId)
                // JSONObject.put with a null value removes the key. A null crashData therefore
                // leaves no "crashData" entry, which makes markVideoMissing clear the journal
                // instead of keeping it.
                json.put("crashData", crashData)
                if (crashFilterCancelled != null) {
                    json.put("crashFilterCancelled", crashFilterCancelled)
                } else {
                    json.remove("crashFilterCancelled")
                }
                json.put("crashedAt", now)
                json.put("createdAt", json.optLong("createdAt", now))
                json.put("updatedAt", now)

                // Whether the session recording already holds a final video
                var finalVideoExists = false
                // dataEncrypted takes the zipData setting. A failure reading that setting or the
                // session record falls back to true.
                val hasActive = try {
                    val recording = SessionRegistry.findRecord(identifier.localSessionId)
                    finalVideoExists = recording != null && recording.videoReady
                    try {
                        getCoordinator().settingsFlags.zipData
                    } catch (e: Throwable) {
                        true
                    }
                } catch (e: Throwable) {
                    true
                }

                // Here hasVideo can only turn on: a true already stored stays true even without a
                // final video.
                json.put("hasVideo", finalVideoExists || json.optBoolean("hasVideo", false))
                json.put("dataEncrypted", hasActive)

                writeRecoveryJournal(File(sessionDir, "session_recovery.json"), json.toString())
                // The returned report is parsed from the same object just written, so it matches
                // the file on disk.
                return parseSessionRecovery(json)
            } catch (e: Throwable) {
                Verbose.debugE(ImportErrorLog(e, 6), Verbose.LogTag.SESSION_UPLOAD)
                return null
            }
        }
    }

    /**
     * The window a touch on the given activity falls in: where its decor view sits on screen, so
     * touches can be made window-relative, and its rotation quadrant as the window state
     * (getActivityBounds).
     */
    @JvmStatic
    fun windowInfo(activity: Activity?): TapContext.Window = getActivityBounds(activity)

    /**
     * Creates the SessionTracker lazily with double-checked locking. The unlocked read serves the
     * common case, and instanceLock stops two racing callers from both building one. Either
     * dependency singleton is created inside the lock if it is still null.
     */
    @JvmStatic
    fun getCoordinator(): SessionTracker {
        val current = SessionTracker.instance
        if (current != null) return current
        val lock = SessionTracker.instanceLock
        lock.lock()
        try {
            var instance = SessionTracker.instance
            if (instance == null) {
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = RideNotificationOverlay()
                }
                val firstDependency = RideNotificationOverlay.instance!!
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = ServiceLocator()
                }
                val secondDependency = ServiceLocator.instance!!
                instance = SessionTracker(firstDependency, secondDependency)
                SessionTracker.instance = instance
            }
            return instance
        } finally {
            lock.unlock()
        }
    }

    /**
     * Returns the builder's whole content, including anything it held before the path.
     */
    @JvmStatic
    fun appendAbsolutePath(file: File, builder: StringBuilder): String {
        builder.append(file.absolutePath)
        return builder.toString()
    }

    /**
     * Only the nine listed reasons pass, compared exactly and case-sensitively; null and anything
     * else become UNKNOWN. Example: "none" gives UNKNOWN.
     */
    @JvmStatic
    fun sanitizeReason(reason: String?): String {
        if (reason == null) return "UNKNOWN"
        return when (reason) {
            "ROOT_PROJECTION",
            "DOCUMENT_CHANGE",
            "MUTATION_UNVERIFIED",
            "NONE",
            "VIEWPORT_CHANGE",
            "DOM_GEOMETRY",
            "ROOT_SCROLL",
            "ANIMATION_UNVERIFIED",
            "INNER_SCROLL" -> reason
            else -> "UNKNOWN"
        }
    }

    // Each row must hold exactly four finite numbers (left, top, right, bottom) within int range
    // and describe a non-empty rect; any bad row rejects the whole array. Edges are rounded outward.
    @JvmStatic
    fun parseRects(arr: JSONArray): ArrayList<RectF>? {
        if (arr.length() > 256) return null
        val out = ArrayList<RectF>(arr.length())
        for (i in 0 until arr.length()) {
            val pt = arr.optJSONArray(i)
            if (pt == null || pt.length() != 4) return null

            // The return null inside map leaves parseRects itself because map is inline. Numeric
            // strings such as "5" are not Numbers, so they reject the array.
            val tup = (0..3).map { idx ->
                val v = pt.opt(idx) as? Number ?: return null
                v.toDouble()
            }
            for (value in tup) {
                if (value.isInfinite() || value.isNaN() || value < -2.147483648E9 || value > 2.147483647E9) {
                    return null
                }
            }
            if (tup[2] <= tup[0] || tup[3] <= tup[1]) {
                return null
            }

            // Example: [1.2, 3.7, 10.1, 20.0] becomes (1, 3, 11, 20).
            out.add(RectF(
                floor(tup[0]).toFloat(),
                floor(tup[1]).toFloat(),
                ceil(tup[2]).toFloat(),
                ceil(tup[3]).toFloat()
            ))
        }
        return out
    }

    /**
     * Gives the decor view's screen position and a rotation quadrant. A null activity gives (0, 0,
     * 1). Each lookup that fails falls back on its own: an empty rect gives position 0, 0, an
     * unread orientation counts as portrait, and a missing display counts as rotation 0.
     */
    @JvmStatic
    fun getActivityBounds(activity: Activity?): TapContext.Window {
        if (activity == null) return TapContext.Window(0, 0, 1)

        val windowRect = runCatching {
            activity.window?.peekDecorView()?.rootView?.let { WindowRootsSourceKt.rectOnScreen(it) }
        }.getOrNull() ?: Rect()

        val orientation = runCatching {
            activity.resources.configuration.orientation
        }.getOrNull()
        val isLandscape = orientation == 2

        val left = windowRect.left
        val top = windowRect.top

        val display: Display? = runCatching {
            if (Build.VERSION.SDK_INT >= 30) {
                activity.display
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay
            }
        }.getOrNull()
        val displayRotation = display?.rotation ?: 0

        // Orientation 2 is landscape, and rotation values are Surface.ROTATION_0 to ROTATION_270
        // (0 to 3). Landscape at 0 or 90 degrees gives 0, otherwise 2; portrait at 0 or 270
        // degrees gives 1, otherwise 3. Example: portrait at rotation 2 gives 3.
        val quadrant = if (isLandscape) {
            if (displayRotation != 0 && displayRotation != 1) 2 else 0
        } else if (displayRotation != 0 && displayRotation != 3) {
            3
        } else {
            1
        }

        return TapContext.Window(left, top, quadrant)
    }

    /**
     * Drops one web view slot's stored document rects and unlocks its frame. Any error, including
     * one from RideOfferUtil.getInstance, is swallowed, so the call may do nothing without notice.
     */
    @JvmStatic
    fun clearDocumentRects(painterSlot: Int) {
        try {
            val controller = RideOfferUtil.getInstance()
            val frameLockState = controller.getStateHolder()
            val lock = frameLockState.lock
            // Only invalidateEntry runs under frameLockState.lock. The lockFrame call runs after
            // unlocking.
            lock.lock()
            try {
                frameLockState.invalidateEntry(painterSlot)
            } finally {
                lock.unlock()
            }
            controller.markerOcclusion?.lockFrame(painterSlot, false)
            if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                Log.d(
                    "UXCam-FrameLock",
                    "INJECT wv=$painterSlot DOC-START url=- cleared the previous document's rects and bands"
                )
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Withdraws the slot's layouts after afterSeq, stamped with uptime and a sanitized cause. The
     * withdrawn result is used only for diagnostics logging, and errors are swallowed.
     */
    @JvmStatic
    fun notifyDomChanged(painterSlot: Int, afterSeq: Int, cause: String?) {
        try {
            val frameLockState = RideOfferUtil.getInstance().getStateHolder()
            val sanitized = sanitizeReason(cause)
            val withdrawn = frameLockState.withdrawLayouts(painterSlot, afterSeq, SystemClock.uptimeMillis(), sanitized)
            if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                Log.d("UXCam-FrameLock", "DOM-CHANGED wv=$painterSlot afterSeq=$afterSeq withdrawn=$withdrawn")
                val skipReason = "INVALIDATE wv=$painterSlot seq=$afterSeq cause=$sanitized"
                Log.d("UXCam-FrameLock", "SKIP $skipReason")
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Records the resumed activity and hooks tracking onto its window. Each step has its own try,
     * so a failure in one does not skip the later ones; only trackActivity at the end can throw to
     * the caller.
     */
    @JvmStatic
    fun onActivityResumed(callbacks: ActivityLifecycleTracker, activity: Activity) {
        // A WeakReference lets the activity be collected after it is destroyed.
        AppContextHolder.activityRef = WeakReference(activity)
        AppContextHolder.updateActivity(activity)
        val screenTracker = callbacks.viewTracker
        try {
            val screenState = screenTracker.sessionState as SessionState
            screenState.defaultFragmentKey = activity.javaClass.simpleName
            if (activity is ViewModelOwner) {
                screenState.currentFragmentManager = activity.supportFragmentManager
            }
        } catch (e: Throwable) {
        }
        try {
            val decorView = activity.window?.decorView
            if (decorView is ViewGroup) {
                RideOfferUtil.getInstance().getMarkerOcclusion()?.ensureManager(decorView)
            }
        } catch (e: Exception) {
        }
        try {
            val drawCounter = getCoordinator().drawCounter
            // The shared draw counter is bumped on every resume, whether or not a listener is
            // added.
            drawCounter.incrementAndGet()
            val decorView = activity.window?.decorView
            if (decorView != null) {
                val listeners = getCoordinator().preDrawListeners
                // One pre-draw listener per decor view.
                if (!listeners.containsKey(decorView)) {
                    val listener = DrawCountListener(drawCounter, 1)
                    decorView.viewTreeObserver.addOnPreDrawListener(listener)
                    listeners.put(decorView, listener)
                }
            }
        } catch (e: Exception) {
        }
        // The resume is forwarded to the session sender only below API 29. An error there is
        // logged only when both verbose and debug logging are on.
        if (Build.VERSION.SDK_INT < 29) {
            try {
                getCoordinator().getSessionSender().onActivityResumed(activity)
            } catch (e: Exception) {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "Error in coordinator.onActivityResumed: " + e.message,
                            Verbose.LogLevel.ERROR,
                            tag
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
            }
        }
        callbacks.trackActivity(activity)
    }

    /**
     * Deletes the journal, its backup and related files under sessionLock; failures are logged,
     * not thrown.
     */
    @JvmStatic
    fun clearRecoveryJournal(recoveryDir: File) {
        try {
            synchronized(sessionLock) {
                clearRecoveryFiles(recoveryDir)
            }
        } catch (e: Throwable) {
            Verbose.debugE(ImportErrorLog(e, 3), Verbose.LogTag.SESSION_UPLOAD)
        }
    }

    /**
     * Records a session's video in its recovery journal. Nothing happens for a null or empty
     * session id or a null file, and any failure is logged rather than thrown.
     */
    @JvmStatic
    fun updateRecoveryVideo(
        localSessionId: String?,
        backendSessionId: String?,
        videoFile: File?,
        videoCompleted: Boolean,
        videoType: Int,
        videoTargetEncrypted: Boolean
    ) {
        if (localSessionId.isNullOrEmpty() || videoFile == null) return
        synchronized(sessionLock) {
            try {
                // The journal sits next to the video when the video has a parent folder; otherwise
                // the session's own directory is used.
                val sessionDir = videoFile.parentFile ?: File(FileUtils.getPath(localSessionId))
                val json = readJournalJson(File(sessionDir, "session_recovery.json"))

                val now = System.currentTimeMillis()
                json.put("localSessionId", localSessionId)
                // An existing backendSessionId is kept unless AppContextHolder.isValidId(backendSessionId) is true.
                if (AppContextHolder.isValidId(backendSessionId)) {
                    json.put("backendSessionId", backendSessionId)
                }
                json.put("createdAt", json.optLong("createdAt", now))
                json.put("updatedAt", now)
                json.put("hasVideo", true)
                // Only the file name is stored, not its directory.
                json.put("videoPath", videoFile.name)
                // 0 means no type was given; it is stored as mp4.
                val type = if (videoType == 0) 2 else videoType
                // Only types 1 to 3 have labels. Any other value reaches the throwing branch, is
                // caught and logged below, and the journal is not written.
                val typeLabel = when (type) {
                    1 -> "raw_h264"
                    2 -> "mp4"
                    3 -> "zip"
                    else -> throw NullPointerException()
                }
                json.put("videoType", typeLabel)
                json.put("videoCompleted", videoCompleted)
                json.put("videoTargetEncrypted", videoTargetEncrypted)

                writeRecoveryJournal(File(sessionDir, "session_recovery.json"), json.toString())
            } catch (e: Throwable) {
                Verbose.debugE(ImportErrorLog(e, 5), Verbose.LogTag.SCREEN_RECORDING)
            }
        }
    }

    /**
     * Parses a frame-lock message for a web view slot, hands it to the state holder and returns
     * whether it was accepted. A null payload, a parse failure or any thrown error all give false.
     */
    @JvmStatic
    fun submitFrameLockPayload(painterSlot: Int, rawJson: String?, arrivedAt: Long?): Boolean {
        try {
            val frameLockState = RideOfferUtil.getInstance().getStateHolder()
            val instant = arrivedAt ?: frameLockState.getEntryVersion(painterSlot)
            // The payload is stamped with uptimeMillis. The entry version passed to acceptPayload
            // comes from the caller, or is the WebView's current one when the caller passes none.
            val payload = parseFrameLockPayload(SystemClock.uptimeMillis(), rawJson, painterSlot)
            if (payload != null) {
                val accepted = frameLockState.acceptPayload(payload, instant)
                if (accepted) {
                    // Only an accepted payload triggers a redraw of that slot.
                    RideOfferUtil.getInstance().markerOcclusion?.requestRedraw(painterSlot)
                }
                if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                    if (accepted) {
                        FrameLockLog.accepted(payload)
                        // When diagnostics are on, an accepted payload is reported through FrameLockLog.accepted,
                        // and the rejection log below is skipped.
                        return accepted
                    }
                    // A rejection is labelled unauthenticated when the slot is in the
                    // unauthenticated set, and stale-epoch otherwise.
                    val unauthenticated = frameLockState.unauthenticated.contains(painterSlot)
                    Log.d(
                        "UXCam-FrameLock",
                        "REJECT wv=" + payload.webViewId + " seq=" + payload.seq + " v=" + payload.version +
                                " rects=" + payload.rects.size + " tok=" + (if (payload.token == null) "none" else "present") +
                                " reason=" + (if (unauthenticated) "unauthenticated" else "stale-epoch")
                    )
                }
                return accepted
            }
        } catch (_: Throwable) {
            // Never let a malformed payload crash the caller.
        }
        return false
    }

    /**
     * Encrypts a small secret with the embedded RSA public key using PKCS#1 v1.5 padding. The
     * padding is random, so equal inputs give different ciphertexts, and doFinal rejects input
     * longer than the modulus length minus 11 bytes.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    @JvmStatic
    fun rsaEncrypt(secret: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        var publicKey: PublicKey? = null
        try {
            val keySpec = X509EncodedKeySpec(
                Base64.decode(
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNUf8CVU/4PRJebkLWYKQIMAiN\nl8n/7/F76ExbRAC8B9SxjU+weoDH25P41j3NWAV6K1t3R5Ws7NPre524akdwFqTH\nhJzkFTHpvSqjxfqTbLepDkhInppZDMvpX6INOBGZQwEdaV37QgLp6cgfsK2oRhur\nUGCDTwVQhY8SdO6riQIDAQAB",
                    Base64.DEFAULT
                )
            )
            publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        }
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(secret)
    }

    /**
     * Reads the presence marker written by writeNullableParcelable; zero gives null without
     * touching the creator.
     */
    @JvmStatic
    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
    }

    /**
     * Builds the actionable ride-offer notification on top of buildBaseNotification, with accept
     * and decline actions and optionally a full-screen intent. The booking's stored extras decide
     * whether the accept button instead asks to start or renew a plan.
     */
    @JvmStatic
    fun buildRideOfferNotification(
        context: Context,
        bookingId: String,
        rideType: String,
        strings: Callback,
        languageCode: String?,
        priority: Int,
        fullScreen: Boolean
    ): NotificationCompat.Builder {
        val fields = ServiceRegistry.getBookingRegistry().findByBookingId(bookingId)?.extras
        // Subscription gate: none, never subscribed, or lapsed.
        val subscriptionGate = if (fields == null) {
            PlanGate.NONE
        } else {
            val required = fields["subscriptionRequired"]
            // subscriptionRequired counts as set when it is Boolean true or the string "true".
            // Example: {subscriptionRequired="true", subscriptionReason="expired"} gives RENEW and
            // the renewPlan label.
            if (required != true && required != "true") {
                PlanGate.NONE
            } else if (fields["subscriptionReason"] == "never_subscribed") {
                PlanGate.START
            } else {
                PlanGate.RENEW
            }
        }
        val gated = subscriptionGate != PlanGate.NONE

        val notification = buildBaseNotification(context, rideType, strings)
        notification.setPriority(priority)
        // "call" is NotificationCompat.CATEGORY_CALL.
        notification.setCategory("call")
        // Labels follow PlanGate's declaration order; reordering PlanGate changes which label is shown.
        val actionLabel = when (subscriptionGate.ordinal) {
            0 -> strings.accept
            1 -> strings.startPlan
            2 -> strings.renewPlan
            else -> throw NoWhenBranchMatchedException()
        }
        // Accept opens the offer activity.
        val acceptIntent = Intent(context, OfferActionActivity::class.java)
        acceptIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        acceptIntent.putExtra("bookingId", bookingId)
        acceptIntent.putExtra("languageCode", languageCode)
        if (gated) {
            // planGated is added only when a plan is needed; an ungated offer carries no such
            // extra.
            acceptIntent.putExtra("planGated", true)
        }
        notification.addAction(
            0,
            actionLabel,
            PendingIntent.getActivity(
                context,
                hashRequestCode(bookingId, "accept"),
                acceptIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // Decline goes to the background receiver.
        val declineIntent = Intent(context, RideOfferActionReceiver::class.java)
        declineIntent.putExtra("bookingId", bookingId)
        declineIntent.putExtra("languageCode", languageCode)
        notification.addAction(
            0,
            strings.decline,
            PendingIntent.getBroadcast(
                context,
                hashRequestCode(bookingId, "decline"),
                declineIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        if (fullScreen) {
            // The full-screen intent reopens MainActivity with the booking id, and the true
            // argument marks it as high priority.
            val requestCode = hashRequestCode(bookingId, "full_screen")
            val fullScreenIntent = Intent(context, MainActivity::class.java)
            fullScreenIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            fullScreenIntent.putExtra("eto.rideOffer.showIncomingOffer", bookingId)
            notification.setFullScreenIntent(
                PendingIntent.getActivity(
                    context,
                    requestCode,
                    fullScreenIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                ),
                true
            )
        }
        return notification
    }

    /**
     * Replaces both arrays with new ones of the same length and discards their old contents;
     * indexOfInHashArray relies on c and d being parallel.
     */
    @JvmStatic
    fun allocateHashArray(map: HashArraySet, length: Int) {
        map.c = IntArray(length)
        map.d = arrayOfNulls(length)
    }

    @JvmStatic
    fun readUnsignedVarint(l: BitReader): Int {
        var leadingZeros = 0
        // Counts consecutive zero results of l.readBit(), capped at 31. The result is (2^n - 1) +
        // l.readBits(n), summed as Long and then truncated to Int. For example, n = 2 with l.readBits(2) = 3
        // gives 3 + 3 = 6. A first non-zero result gives 0 without calling l.readBits.
        while (l.readBit() == 0 && leadingZeros < 31) {
            leadingZeros++
        }
        return if (leadingZeros > 0) {
            (((1 shl leadingZeros) - 1).toLong() + l.readBits(leadingZeros)).toInt()
        } else {
            0
        }
    }

    /**
     * Deletes the journal, its backup and every file the filter selects in recoveryDir. It takes
     * no lock itself; clearRecoveryJournal and markVideoMissing call it under sessionLock. A
     * failed delete is logged and the rest continues.
     */
    @JvmStatic
    fun clearRecoveryFiles(recoveryDir: File) {
        val recoveryFile = File(recoveryDir, "session_recovery.json")
        if (recoveryFile.exists()) {
            if (!recoveryFile.delete()) {
                Verbose.debugW(RecoveryLogMessage(recoveryFile, 8), Verbose.LogTag.SESSION_UPLOAD)
            }
        }
        val backupFile = File(recoveryDir, "session_recovery.json.bak")
        if (backupFile.exists()) {
            if (!backupFile.delete()) {
                Verbose.debugW(RecoveryLogMessage(backupFile, 9), Verbose.LogTag.SESSION_UPLOAD)
            }
        }
        // listFiles returns null when the directory is missing or unreadable, which skips this
        // step.
        val files = recoveryDir.listFiles(CrashlyticsFileFilter(3))
        if (files != null) {
            for (chunk in files) {
                deleteFileIfExists(chunk)
            }
        }
    }

    /**
     * Replaces the journal with jsonString in steps that keep a readable copy at every point, for
     * callers holding sessionLock. Between moving the old journal to .bak and moving the temp file
     * into place only the backup exists, which is the state readJournalJson recovers from.
     */
    @JvmStatic
    fun writeRecoveryJournal(file: File, jsonString: String) {
        val dir = file.parentFile ?: throw IOException(
            "Recovery journal destination has no parent: ${file.absolutePath}"
        )
        if (!dir.exists()) {
            // A failed mkdirs is only logged; createTempFile below then throws IOException if the
            // directory is still missing.
            if (!dir.mkdirs()) {
                Verbose.debugW(RecoveryLogMessage(dir, 5), Verbose.LogTag.SESSION_UPLOAD)
            }
        }

        // A temp file in the same directory, fsynced before anything touches the live journal.
        val tmp = File.createTempFile(file.name, ".tmp", dir)
        FileOutputStream(tmp).use { fos ->
            fos.write(jsonString.toByteArray(StandardCharsets.UTF_8))
            fos.flush()
            try {
                // A failed sync is ignored; the data has still been written and flushed.
                fos.fd.sync()
            } catch (e: IOException) {
            }
        }
        val bak = File(dir, "session_recovery.json.bak")
        if (bak.exists()) {
            if (!bak.delete()) {
                Verbose.debugW(RecoveryLogMessage(bak, 6), Verbose.LogTag.SESSION_UPLOAD)
            }
        }

        // Move the current journal to the backup first; abort if that fails.
        if (file.exists()) {
            if (!file.renameTo(bak)) {
                deleteFileIfExists(tmp)
                throw IOException("Failed to back up recovery journal: ${file.absolutePath}")
            }
        }
        if (!tmp.renameTo(file)) {
            // Put the backup back if the new journal could not take its place.
            if (bak.exists() && !file.exists()) {
                bak.renameTo(file)
            }
            deleteFileIfExists(tmp)
            throw IOException("Failed to rename recovery journal into place: ${file.absolutePath}")
        }

        // Drop the backup once the new journal is in place.
        if (bak.exists()) {
            if (!bak.delete()) {
                Verbose.debugW(RecoveryLogMessage(bak, 7), Verbose.LogTag.SESSION_UPLOAD)
            }
        }
    }

    /**
     * Removes video details from a session's journal when the video is gone. A journal holding
     * crashData keeps the crash and sets hasVideo to false; without crashData, the journal, its
     * backup and related files are deleted. Errors are logged.
     */
    @JvmStatic
    fun markVideoMissing(localSessionId: String?) {
        if (localSessionId.isNullOrEmpty()) return
        try {
            val sessionDir = File(FileUtils.getPath(localSessionId))
            val recoveryFile = File(sessionDir, "session_recovery.json")

            synchronized(sessionLock) {
                val json = readJournalJson(recoveryFile)
                if (json.has("crashData")) {
                    json.remove("videoPath")
                    json.remove("videoType")
                    json.remove("videoCompleted")
                    json.remove("videoTargetEncrypted")
                    json.put("hasVideo", false)
                    json.put("updatedAt", System.currentTimeMillis())
                    writeRecoveryJournal(recoveryFile, json.toString())
                } else {
                    clearRecoveryFiles(sessionDir)
                }
            }
        } catch (e: Throwable) {
            Verbose.debugE(ImportErrorLog(e, 4), Verbose.LogTag.SESSION_UPLOAD)
        }
    }

    /**
     * Creates the shared starting builder for ride-offer notifications, with a drawn large icon.
     * Unlike showRideOfferPopup it is ongoing and not auto-cancelled. Priority and actions are
     * left to callers.
     */
    @JvmStatic
    fun buildBaseNotification(context: Context, text: String, strings: Callback): NotificationCompat.Builder {
        val notification = NotificationCompat.Builder(context, "ride_offer_popup_v1")
        notification.setSmallIcon(R.drawable.ic_notification)
        notification.setColor(context.getColor(R.color.eto_splash_green))
        // Large icon: the rickshaw mark in white on a green circle.
        val largeIcon = runCatching {
            val res = context.resources
            val size = minOf(
                res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
            )
            // mutate keeps setTint from changing the drawable state shared with other users of the
            // same resource.
            val drawable = context.getDrawable(R.drawable.ic_ride_rickshaw)?.mutate()
            if (drawable == null) {
                null
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.color = context.getColor(R.color.eto_splash_green)
                val sizeF = size.toFloat()
                val radius = sizeF / 2f
                canvas.drawCircle(radius, radius, radius, paint)
                // Example: a 256-pixel icon gives pad 56, so the mark fills 56..200 inside the
                // full-size circle.
                val pad = (sizeF * 0.22f).toInt()
                val far = size - pad
                drawable.setBounds(pad, pad, far, far)
                drawable.setTint(Color.WHITE)
                drawable.draw(canvas)
                bitmap
            }
        }.getOrNull()
        notification.setLargeIcon(largeIcon)
        notification.setContentTitle(strings.newRequestTitle)
        notification.setContentText(text)
        notification.setOngoing(true)
        notification.setAutoCancel(false)
        // Tapping the body opens the app through the shared request-code-7600 PendingIntent.
        notification.setContentIntent(openAppPendingIntent(context))
        return notification
    }
}
