/*
 * Helpers for a ride-offer app, plus a small wire-format decoder, lazily created shared instances,
 * byte and stream utilities, and coroutine start helpers. Accept and decline outcomes lead to one
 * of three things: relaunching MainActivity, showing the offer panel with a failure reason, or
 * posting a blocked notice to a window overlay. The decoder functions share one DecoderRegisters
 * object as out-parameters. Each read returns the next read position and leaves its value in out.a
 * (32-bit), out.b (64-bit) or out.c (object), so the caller must read that register before the
 * next decode call overwrites it. Duration formatting writes into one shared char buffer and
 * relies on LOCK to serialize its use.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.brarerio.go.MainActivity
import com.brarerio.go.rideoffer.OfferActionActivity
import com.brarerio.go.rideoffer.RideOfferActionReceiver
import com.uxcam.screenaction.log.Verbose
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import kotlin.concurrent.withLock
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The mutable state kept on this object is digitBuffer, initialized, cachedInstance and
 * sharedInstance; every other member works only on its arguments or on other objects.
 */
object RideOfferUtil {
    /** The process-wide shared value holder, created on first use. */
    @JvmStatic
    fun getSharedByteString(): SharedValueHolder {
        // Fast path: once a holder exists, no atomic write is attempted.
        val current = SharedValueHolder.sharedReference.get()
        if (current != null) return current
        // compareAndSet lets only the first holder be stored; a holder built by a thread that
        // loses the race is dropped, and the re-read returns the winner.
        SharedValueHolder.sharedReference.compareAndSet(null, SharedValueHolder())
        return SharedValueHolder.sharedReference.get()
    }

    @Volatile
    var cachedInstance: ComponentHolder? = null

    /** Gives the timer of the session LifecycleManager took its snapshot for; null after a reset. */
    @Volatile
    var sharedInstance: (() -> SessionTimer)? = null

    @JvmField
    var initialized = false;

    /**
     * One shared zero-length array; having no elements, it can be handed out freely.
     */
    val EMPTY_BYTES = ByteArray(0)
    val NULL_VALUE = PrefixVariant("NULL", 15, false);

    /**
     * formatDuration fills the shared digitBuffer, so the call and the copy into builder both
     * happen under LOCK; otherwise another thread could overwrite the digits before they are
     * appended.
     */
    fun appendDuration(j: Long, builder: StringBuilder) {
        synchronized(LOCK) {
            val length = formatDuration(j)
            builder.append(digitBuffer, 0, length)
        }
    }

    /**
     * Guards digitBuffer; any caller of formatDuration must hold it until it has copied the
     * characters.
     */
    val LOCK = Any()
    /**
     * Holds the characters of the last formatDuration call; only the first returned-length
     * characters are valid.
     */
    var digitBuffer = CharArray(24)
    /**
     * Returns how many chars of digitBuffer hold the text. Example: j = 3_723_456 gives millis 456
     * and 3723 seconds, then 1 hour, 2 minutes and 3 seconds, written as "+1h2m3s456ms" with
     * length 12. Zero is written as "0" with no sign.
     */
    fun formatDuration(j: Long): Int {
        if (digitBuffer.size < 0) digitBuffer = CharArray(0)
        val cs = digitBuffer
        var l = j
        if (l == 0L) {
            cs[0] = '0'
            return 1
        }
        val c: Char
        if (l > 0) {
            c = '+'
        } else {
            c = '-'
            l = -l
        }
        val millis = (l % 1000L).toInt()
        var seconds = Math.floor((l / 1000L).toDouble()).toInt()
        var days = 0
        var hours = 0
        var minutes = 0
        // The comparisons are strict. Exactly 86_400 seconds is not split into days; it becomes 24
        // hours, so the text is "+24h0m0s0ms".
        if (seconds > 3600 * 24) {
            days = seconds / (3600 * 24)
            seconds -= days * 3600 * 24
        }
        if (seconds > 3600) {
            hours = seconds / 3600
            seconds -= hours * 3600
        }
        if (seconds > 60) {
            minutes = seconds / 60
            seconds -= minutes * 60
        }
        var pos = 0
        cs[pos] = c
        pos++
        pos = writeDurationPart(cs, days, 'd', pos, false, 0)
        pos = writeDurationPart(cs, hours, 'h', pos, pos != 1, 0)
        pos = writeDurationPart(cs, minutes, 'm', pos, pos != 1, 0)
        pos = writeDurationPart(
            cs, millis, 'm',
            writeDurationPart(cs, seconds, 's', pos, pos != 1, 0), true, 0
        )
        // The millis part was written with unit 'm'; this trailing 's' turns it into "ms".
        cs[pos] = 's'
        return pos + 1
    }

    // Writes a value followed by its unit character; returns the position after the unit.
    fun writeDurationPart(cs: CharArray, value: Int, unit: Char, pos: Int, always: Boolean, minDigits: Int): Int {
        if (!always && value <= 0) {
            return pos
        }
        var rest = value
        var next: Int
        // A hundreds digit is written only for values above 99, since minDigits is 0 from every
        // caller here.
        if (always && minDigits >= 3 || rest > 99) {
            val hundreds = rest / 100
            cs[pos] = (hundreds + 48).toChar()
            next = pos + 1
            rest -= hundreds * 100
        } else {
            next = pos
        }
        // pos != next forces the tens digit once a hundreds digit has been written. So 105 prints
        // as "105", not "15".
        if (always && minDigits >= 2 || rest > 9 || pos != next) {
            val tens = rest / 10
            cs[next] = (tens + 48).toChar()
            next++
            rest -= tens * 10
        }
        cs[next] = (rest + 48).toChar()
        cs[next + 1] = unit
        return next + 2
    }

    @JvmStatic
    fun getInstance(): OcclusionManager {
        // Fast path without the lock once the instance exists.
        OcclusionManager.instance?.let { return it }

        // Re-checks under the lock, so two threads that both missed the fast path still create
        // only one OcclusionManager.
        OcclusionManager.instanceLock.withLock {
            var instance = OcclusionManager.instance
            if (instance == null) {
                instance = OcclusionManager()
                OcclusionManager.instance = instance
            }
            return instance
        }
    }

    /**
     * On both paths the result is either an ActivityResultData or null; a stored value of another
     * type yields null.
     */
    fun getParcelableCompat(bundle: Bundle, string: String): Any? {
        // API 34 and later take the typed getter. Older releases read untyped and filter with
        // isInstance.
        return if (Build.VERSION.SDK_INT >= 34) {
                bundle.getParcelable(string, ActivityResultData::class.java)
            } else {
                val lVar = ActivityResultData::class.java
                bundle.getParcelable<Parcelable>(string)?.takeIf {  lVar.isInstance(it) }
            }
    }

    /**
     * Routes an accept result three ways. A null outcome resets state and relaunches MainActivity
     * with a pending accept. A successful outcome resolves the booking and relaunches without one.
     * A failure shows the offer panel with a reason and may stage a blocked notice.
     */
    fun handleAcceptOutcome(
        context: Context,
        bookingId: String,
        outcome: OfferActionOutcome?,
        overlayStrings: Callback,
        stagePopup: Boolean
    ) {
        // Null outcome: the booking registry is cleared and the presenter reset before launching,
        // with consumePendingAccept set to true.
        if (outcome == null) {
            ServiceRegistry.getBookingRegistry().clear()
            RideOfferPresenter.resetState(context)
            launchMainActivity(context, bookingId, true)
            return
        }
        if (outcome.isSuccess) {
            RideOfferPresenter.resolveBooking(context, bookingId)
            OfferActionActivity.offerActionHandler.notifyClosed(bookingId)
            launchMainActivity(context, bookingId, false)
            return
        }

        // The status text is split into an eyebrow and a headline when SEGMENT_SPLITTER matches
        // the whole trimmed message. Otherwise the whole message becomes the eyebrow and the
        // headline is empty.
        val failureMessage = AppHelper.pickStatusString(outcome.reasonCode, outcome.httpStatus, overlayStrings)
        val segmentMatch = OfferMessageFormat.SEGMENT_SPLITTER.matchEntire(failureMessage.trim())
        val (eyebrow, headline) = if (segmentMatch == null) {
            failureMessage.trim() to ""
        } else {
            segmentMatch.groupValues[1].trim() to segmentMatch.groupValues[2].trim()
        }
        // Only a BLOCKED failure carries the headline and blockedMessage; every other kind keeps
        // just the eyebrow.
        val panelReason: NotificationData =
            if (AppHelper.mapErrorCode(outcome.reasonCode, outcome.httpStatus) == OfferFailureKind.BLOCKED) {
                BlockedNotification(eyebrow, headline, overlayStrings.blockedMessage)
            } else {
                Reason(eyebrow)
            }

        // The last argument is false only for a NETWORK failure; mapErrorCode is called again with
        // the same inputs as above.
        val anotherIsShowing = RideOfferPresenter.showOffer(
            context,
            bookingId,
            panelReason,
            AppHelper.mapErrorCode(outcome.reasonCode, outcome.httpStatus) != OfferFailureKind.NETWORK
        )
        val rideActive = ServiceRegistry.sharedState.rideActive
        // When another offer is showing or a ride is active, the attempt is only logged; no
        // request is sent and no notice is staged.
        if (anotherIsShowing || rideActive) {
            Log.w(
                "OfferActionOutcomeHandler",
                "Accept refused for bookingId=$bookingId (${outcome.reasonCode}); " +
                    "anotherIsShowing=$anotherIsShowing rideActive=$rideActive, message not posted",
            )
            return
        }
        // The request is sent before the popup is staged, so it goes out even if adding the
        // overlay fails below.
        OfferActionActivity.offerActionHandler.sendRequest(bookingId, "accept", outcome, overlayStrings)
        val stagedPanel = panelReason
        // The smart cast on stagedPanel gives createBlockedNoticeView the BlockedNotification it
        // needs.
        if (stagePopup && stagedPanel is BlockedNotification) {
            val overlay = ServiceRegistry.INSTANCE.getOrCreateOverlay(context)
            // Removes any notice already on the overlay before a new one is added.
            overlay.removeNotice()
            val layout = LinearLayout(overlay.context)
            layout.orientation = LinearLayout.VERTICAL
            layout.addView(
                overlay.createBlockedNoticeView(bookingId, stagedPanel),
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            // addView can throw, for example when the overlay window cannot be added. The failure
            // is logged and not rethrown.
            runCatching { overlay.windowManager.addView(layout, overlay.layoutParams()) }
                .onSuccess {
                    // container and noticeView are set only after addView succeeded, so they never
                    // refer to a layout that is not on screen.
                    overlay.container = layout
                    overlay.noticeView = layout.getChildAt(0)
                    val dismissAction = CardDismissAction(overlay, 1)
                    val timeout = TimeThresholdTask(1, overlay, dismissAction)
                    // The timeout is kept on the overlay as well as posted to its handler.
                    overlay.timeoutRunnable = timeout
                    // Hide the blocked notice again after eight seconds.
                    overlay.handler.postDelayed(timeout, 8000L)
                }
                .onFailure { failure ->
                    Log.e("RideOfferOverlay", "Failed to add the blocked notice", failure)
                }
        }
    }

    /**
     * Reports a decline result. Unsuccessful outcomes are sent on as a "decline" request; null and
     * successful ones end in notifyFailed.
     */
    fun handleDeclineOutcome(
        context: Context,
        bookingId: String,
        outcome: OfferActionOutcome?,
        overlayStrings: Callback,
    ) {
        // With no outcome, the decline is first kept through Base64Codec.addPendingDecline; if
        // that throws, the error is logged and handling continues.
        if (outcome == null) {
            runCatching { Base64Codec.addPendingDecline(context.applicationContext, bookingId) }
                .onFailure { failure ->
                    Log.e("OfferActionOutcomeHandler",
                        "Could not keep an unsent Decline for bookingId=$bookingId", failure,
                    )
                }
        }
        // Both a null outcome and a successful one end here with notifyFailed; only an
        // unsuccessful outcome reaches sendRequest.
        if (outcome == null || outcome.isSuccess) {
            RideOfferActionReceiver.receiverOfferHandler.notifyFailed(bookingId)
            return
        }
        RideOfferActionReceiver.receiverOfferHandler.sendRequest(bookingId, "decline", outcome, overlayStrings)
    }

    /**
     * Always six entries in this fixed order; only notifications and popupChannel are marked
     * blocking.
     */
    fun buildPermissionStates(cardLines: ReadinessSnapshot): List<PermissionState> = listOf(
        PermissionState("notifications", cardLines.notifications, isBlocking = true),
        PermissionState("popupChannel", cardLines.popupChannel, isBlocking = true),
        PermissionState("fullScreenIntent", cardLines.fullScreenIntent, isBlocking = false),
        PermissionState("overlay", cardLines.overlay, isBlocking = false),
        PermissionState("battery", cardLines.battery, isBlocking = false),
        PermissionState("dnd", cardLines.dnd, isBlocking = false),
    )

    /**
     * When consumePendingAccept is true, the bookingId and a fresh nonce are both stored in
     * ServiceRegistry.pendingAccept and put in the intent as extras.
     */
    fun launchMainActivity(context: Context, bookingId: String, consumePendingAccept: Boolean) {
        val launchIntent = Intent(context, MainActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
            // CLEAR_TOP reuses an existing MainActivity by clearing the activities above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (consumePendingAccept) {
                putExtra("eto.rideOffer.pendingAccept", bookingId)
                val pendingAccept = ServiceRegistry.pendingAccept
                // The nonce is created and stored together with the bookingId inside one lock on
                // pendingAccept, so other code locking the same object never sees one updated
                // without the other.
                val nonce = synchronized(pendingAccept) {
                    val created = pendingAccept.nonceFactory.invoke()
                    pendingAccept.bookingId = bookingId
                    pendingAccept.nonce = created
                    created
                }
                putExtra("eto.rideOffer.pendingAcceptNonce", nonce)
            }
        }
        // A failed launch is logged and swallowed.
        runCatching { context.startActivity(launchIntent) }
            .onFailure { failure ->
                Log.e("OfferActionOutcomeHandler",
                    "Failed to launch MainActivity for bookingId=$bookingId", failure)
            }
    }

    /**
     * Reads a length prefix at pos, then merges bytes [start, start + length) into message and
     * returns the end. Example: bytes[pos] = 5 merges bytes pos+1 through pos+5 and returns pos+6.
     */
    fun parseMessageField(message: Any, schema: ArrayDecodingSchema, bytes: ByteArray, pos: Int, limit: Int, out: DecoderRegisters): Int {
        var pos_pos = pos + 1
        var length_val = bytes[pos].toInt()
        // A negative first byte means the length continues over more bytes, so the slow varint
        // reader takes over.
        if (length_val < 0) {
            pos_pos = readVarint32Slow(length_val, bytes, pos_pos, out)
            length_val = out.a
        }
        // The length must not be negative and must fit before limit.
        if (length_val < 0 || length_val > limit - pos_pos) {
            throw InvalidProtocolBufferException.g()
        }

        val index = pos_pos + length_val
        schema.mergeFrom(message, bytes, pos_pos, index, out)
        // The decoded message is also left in out.c for the caller.
        out.c = message
        return index
    }

    /**
     * Expects the caller to have consumed the first tag. Each message is read, made immutable and
     * added to list. Returns the position just before the first non-matching tag, so the caller
     * reads that tag again.
     */
    fun parseRepeatedMessage(tag: Int, schema: ArrayDecodingSchema, bytes: ByteArray, pos: Int, limit: Int, list: ProtoList<Any>, out: DecoderRegisters): Int {
        var message: Any = schema.newInstance()
        var nextPos = parseMessageField(message, schema, bytes, pos, limit, out)
        // makeImmutable runs before the message is added, so every list element is frozen.
        schema.makeImmutable(message)

        out.c = message
        list.add(message)
        while (nextPos < limit) {
            val tagEnd = readVarint32(bytes, nextPos, out)

            // tagEnd is dropped on a mismatch, so nextPos still points at that tag.
            if (tag != out.a) {
                break
            }

            message = schema.newInstance()
            nextPos = parseMessageField(message, schema, bytes, tagEnd, limit, out)
            schema.makeImmutable(message)

            out.c = message
            list.add(message)
        }

        return nextPos
    }

    /**
     * Field number 0 (any tag below 8) is invalid. The low three bits give the wire type: 0
     * varint, 1 fixed 64-bit, 2 length-delimited, 3 start group, 5 fixed 32-bit; 4 and 6–7 throw.
     * depth counts the groups around this field; the hundredth level throws.
     */
    fun parseUnknownField(tag: Int, bytes: ByteArray, pos: Int, limit: Int, unknownFields: UnknownFieldSet, out: DecoderRegisters, depth: Int = 0): Int {
        if (tag ushr 3 == 0) {
            throw InvalidProtocolBufferException.a()
        }
        val wireType = tag and 7
        if (wireType == 0) {
            val varint64 = readVarint64(bytes, pos, out)
            unknownFields.addField(tag, out.b)
            return varint64
        } else if (wireType == 1) {
            unknownFields.addField(tag, readInt64LE(bytes, pos))
            return pos + 8
        } else if (wireType == 2) {
            val dataStart = readVarint32(bytes, pos, out)
            val length = out.a
            if (length < 0) {
                throw InvalidProtocolBufferException.e()
            } else if (length > bytes.size - dataStart) {
                throw InvalidProtocolBufferException.g()
            } else {
                // An empty field shares ByteString.d instead of slicing the array.
                if (length == 0) {
                    unknownFields.addField(tag, ByteString.d)
                } else {
                    unknownFields.addField(tag, ByteString.c(dataStart, length, bytes))
                }
                return dataStart + length
            }
        } else if (wireType != 3) {
            if (wireType == 5) {
                unknownFields.addField(tag, readInt32LE(bytes, pos))
                return pos + 4
            } else {
                throw InvalidProtocolBufferException.a()
            }
        } else {
            // Start group: read nested fields until the matching end-group tag.
            if (depth + 1 >= 100) {
                throw InvalidProtocolBufferException.recursionLimitExceeded()
            }
            val group = UnknownFieldSet.newInstance()
            // The end-group tag keeps the field number with wire type 4. Example: tag 27 (field 3,
            // type 3) gives (27 and -8) or 4 = 28.
            val endGroupTag = (tag and 7.inv()) or 4
            var position = pos
            var lastTag = 0
            // Nested fields go into their own set and are parsed with depth + 1 toward the limit
            // of 100.
            while (position < limit) {
                position = readVarint32(bytes, position, out)
                lastTag = out.a
                if (lastTag == endGroupTag) {
                    break
                }
                position = parseUnknownField(lastTag, bytes, position, limit, group, out, depth + 1)
            }
            // Reaching limit without the end-group tag, or passing it, throws.
            if (position > limit || lastTag != endGroupTag) {
                throw InvalidProtocolBufferException.f()
            }
            unknownFields.addField(tag, group)
            return position
        }
    }

    /**
     * Same compare-and-set idea as getSharedByteString, retried in a loop. The first stored
     * ValidationMetrics is returned to all callers, and one built by a losing thread is discarded.
     */
    @JvmStatic
    fun getSharedValidationMetrics(): ValidationMetrics {
        val instance = ValidationMetrics.instance
        var exists: ValidationMetrics? = instance.get()
        if (exists != null) {
            return exists
        }
        val created = ValidationMetrics()
        while (true) {
            if (instance.compareAndSet(null, created)) {
                return created
            }
            exists = instance.get()
            if (exists != null) {
                return exists
            }
        }
    }

    /**
     * Converts to an RGB BlockLayout of three ints per pixel, row by row. Alpha is dropped.
     */
    @JvmStatic
    fun bitmapToImage(bitmap: Bitmap): BlockLayout {
        val bitmapImage = BlockLayout.create(bitmap.width, bitmap.height, ColorSpace.RGB)
        // The first bucket must exist, otherwise !! throws; it is written as width * height * 3
        // values.
        val data = bitmapImage.buckets[0]!!
        val pix = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pix, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var src = 0
        var dst = 0
        for (j in 0 until bitmap.height) {
            for (i in 0 until bitmap.width) {
                val argb = pix[src++]
                // Example: argb 0xFF336699 stores 0x33, 0x66, 0x99.
                data[dst++] = argb shr 16 and 0xFF
                data[dst++] = argb shr 8 and 0xFF
                data[dst++] = argb and 0xFF
            }
        }
        return bitmapImage
    }

    /**
     * Sends one GestureRecordedEvent to the sink, checks the gesture threshold, and returns the
     * new id with the clamped nanoseconds.
     */
    fun recordGestureEvent(mediaCodecBufferSink: SessionSink, gestureDetails: GestureEvent, isError: Boolean, scrollDiffNanos: Long): TouchSession {
        val gd = gestureDetails.copy()
        // Negative scrollDiffNanos is treated as 0 wherever it is used. gd.endTime, later passed
        // as end_time, gets milliseconds: 2_500_000 ns gives 2.5.
        val scrollDiff = if (scrollDiffNanos >= 0L) scrollDiffNanos else 0L
        val f = scrollDiff / 1_000_000f
        gd.endTime = if (f < 0f) 0f else f
        // Ids come from an atomic counter, so concurrent calls get distinct ids.
        val gestureId = GestureIdCounter.next.getAndIncrement()
        val src = gd.type;
        val start_time = gd.time;
        val end_time = gd.endTime;
        val cx = gd.x;
        val cy = gd.y;
        val delta_x = gd.deltaX;
        val delta_y = gd.deltaY;
        val scroll_speed = gd.speed;
        val acceleration = gd.acceleration;

        // Only time, endTime, x and y of each child are kept.
        val list =
            gd.children.map {
            GesturePoint(it.time, it.endTime, it.x, it.y)
            }
        val l = gd.target;
        // The target is sent as its JSON text, or null when there is no target.
        val evt = GestureRecordedEvent(gestureId, GestureSnapshot(start_time, end_time, cx, cy, delta_x, delta_y, scroll_speed, acceleration, src, list, l?.toJson()?.toString()), if (scrollDiffNanos >= 0L) scrollDiffNanos else 0L, isError);
        mediaCodecBufferSink.b(evt)

        // The threshold check runs after the event was handed to the sink.
        CheckpointManager.getInstance().checkEventThreshold("gesture_threshold")
        return TouchSession(gestureId, if (scrollDiffNanos >= 0L) scrollDiffNanos else 0L)
    }

    /**
     * Reads varint values one per matching tag: the first follows the tag the caller already
     * consumed, and reading stops at the first different tag without consuming it. list must be a
     * IntArrayList, or the cast throws.
     */
    fun readPackedInt32s(tag: Int, bytes: ByteArray, pos: Int, limit: Int, list: ProtoList<*>, out: DecoderRegisters): Int {
        var pos_packed = pos
        val out_list = list as IntArrayList
        pos_packed = readVarint32(bytes, pos_packed, out)
        out_list.addInt(out.a)
        while (pos_packed < limit) {
            // w is the position after the next tag. On a mismatch it is dropped, so the returned
            // position points at that tag.
            val w =  (readVarint32(bytes, pos_packed, out))
            if (tag != out.a) {
                break
            }
            pos_packed = readVarint32(bytes, w, out)
            out_list.addInt(out.a)
        }
        return pos_packed
    }

    /**
     * Same compare-and-set pattern; an AtomicSingleton built by a losing thread is discarded.
     */
    fun getOrCreateShared(): AtomicSingleton {
        AtomicSingleton.instance.get()?.let { return it }

        val creationCandidate = AtomicSingleton()
        while (true) {
            if (AtomicSingleton.instance.compareAndSet(null, creationCandidate)) {
                return creationCandidate
            }
            AtomicSingleton.instance.get()?.let { return it }
        }
    }

    /**
     * Expects an int presence marker before the value: 0 gives null, any other value makes creator
     * read the object.
     */
    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel)
        }
        return null
    }

    /**
     * Unlike readStringField, it uses a CharsetDecoder whose default action is to report errors,
     * so malformed UTF-8 throws CharacterCodingException instead of being replaced.
     */
    fun readUtf8Field(bytes: ByteArray, pos: Int, z5: DecoderRegisters): Int {
        val pos_utf8 = readVarint32(bytes, pos, z5)
        val length_utf8 = z5.a
        if (length_utf8 < 0) {
            throw InvalidProtocolBufferException.e()
        } else if (length_utf8 == 0) {
            z5.c = ""
            return pos_utf8
        } else {
            z5.c = Charsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes, pos_utf8, length_utf8)).toString()
            return pos_utf8 + length_utf8
        }
    }

    fun readStringField(bytes: ByteArray, pos: Int, z5: DecoderRegisters): Int {
        val pos_string = readVarint32(bytes, pos, z5)
        val length_string = z5.a
        if (length_string < 0) {
            throw InvalidProtocolBufferException.e()
        } else if (length_string == 0) {
            z5.c = ""
            return pos_string
        } else {
            // The String constructor replaces malformed UTF-8 sequences with U+FFFD instead of
            // throwing.
            z5.c = String(bytes, pos_string, length_string, Charsets.UTF_8)
            return pos_string + length_string
        }
    }

    @JvmStatic
    fun combineHash(end: Int, list: List<*>): Int = 31 * (list.hashCode() + end);

    /**
     * Returns the MD5 of the file's bytes as 32 lowercase hex digits. Returns null when MD5 is
     * unavailable or the file cannot be opened; a read error is rethrown as RuntimeException.
     */
    @JvmStatic
    fun md5Of(file: File): String? {
        val md5: MessageDigest
        try {
            md5 = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            Verbose.debugE({ e.message.toString()  }, Verbose.LogTag.SESSION_UPLOAD)
            return null
        }
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            Verbose.debugE({ e.message.toString() }, Verbose.LogTag.SESSION_UPLOAD)
            return null
        }
        // Reads the file in 8 KiB chunks, so large files are never held in memory at once.
        val dataBytes = ByteArray(8192)
        var nRead: Int
        try {
            while (true)
            {
                if (inputStream!!.read(dataBytes).also { nRead = it } > 0) {
                    md5.update(dataBytes, 0, nRead)
                }
                else {
                    break
                }
            }
        } catch (e: IOException) {
            throw RuntimeException("Unable to process file for MD5", e)
        } finally {
            try {
                // A close failure is only logged, so a digest already computed is still returned.
                inputStream!!.close()
            } catch (e: IOException) {
                Verbose.debugE({ e.message.toString() }, Verbose.LogTag.SESSION_UPLOAD)
            }
        }
        // BigInteger(1, ...) treats the digest as positive, and toString(16) drops leading zeros.
        // %32s pads with spaces on the left, which become '0'. Example: a digest starting 0x0a
        // gives "0a..." rather than "a...".
        return String.format("%32s", BigInteger(1, md5.digest()).toString(16)).replace(' ', '0')
    }

    /**
     * Walks up the ancestors until a parent is not a ViewGroup or three scrollable parents are
     * found; the nearest one comes first.
     */
    fun findScrollableParents(view: View): ArrayList<View> {
        val scrollableParents = ArrayList<View>(2)
        var parent = view.parent as? ViewGroup

        while (parent != null && scrollableParents.size < 3) {
            // A parent counts if it can scroll now in either direction on either axis, or if it is
            // marked as a scroll container even when nothing scrolls.
            if (parent.canScrollVertically(-1) ||
                parent.canScrollVertically(1) ||
                parent.canScrollHorizontally(-1) ||
                parent.canScrollHorizontally(1) ||
                parent.isScrollContainer) {
                scrollableParents.add(parent)
            }
            parent = parent.parent as? ViewGroup
        }

        return scrollableParents
    }

    /**
     * Attaching is skipped when controller.isAttached is set. When the lifecycle is INITIALIZED or at least
     * STARTED, registry.runOnNextRecreation() runs now; otherwise an observer on the lifecycle handles it.
     */
    fun attachSavedStateRegistry(viewModel: ViewModel, registry: SavedStateRegistry, lifecycle: Lifecycle) {
        val vmTag = "androidx.lifecycle.savedstate.vm.tag"
        // bagOfTags is read while holding its own lock. A missing bag or tag gives null and
        // nothing is attached.
        val controller = viewModel.bagOfTags?.let { synchronized(it) { viewModel.bagOfTags[vmTag] } } as SavedStateHandleController?
        if (controller != null && !controller.isAttached) {
            controller.attachToLifecycle(lifecycle, registry)
            val current = lifecycle.currentState
            if (current == Lifecycle.State.INITIALIZED || current >= Lifecycle.State.STARTED) registry.runOnNextRecreation()
            else lifecycle.addObserver(RecreationOnStartObserver(lifecycle, registry))
        }
    }

    /**
     * Must be called from the producer's own coroutine. Suspends until the channel is closed or
     * the coroutine is cancelled, then runs block either way.
     */
    suspend fun awaitClose(closeable: kotlinx.coroutines.channels.ProducerScope<*>, block: Function0<*>) {
        // The producer scope is itself the Job in its context, so any other context fails this
        // identity check.
        if (coroutineContext[kotlinx.coroutines.Job] !== closeable) { throw IllegalStateException(
            "awaitClose() can only be invoked from the producer context"
        ) }
        try {
            // The close handler resumes the continuation. kotlinx.coroutines allows only one
            // invokeOnClose handler per channel, so a second registration throws.
            suspendCancellableCoroutine<Unit> { c ->
                val callback = AwaitCloseHandler(c)
                closeable.invokeOnClose(callback)
            }
        } finally {
            // In finally, so block also runs on cancellation.
            block.invoke()
        }
    }

    /**
     * Maps each status to a fixed code, not in declaration order. UNKNOWN and any other value give
     * 0.
     */
    fun toCode(quality: ProtectionStatus): Int {
        return when (quality) {
            ProtectionStatus.EXCELLENT -> 3
            ProtectionStatus.GOOD -> 4
            ProtectionStatus.FAIR -> 5
            ProtectionStatus.POOR -> 6
            ProtectionStatus.BAD_HARDWARE -> 8
            ProtectionStatus.BAD_SYSTEM -> 9
            ProtectionStatus.NO_APP_PERMISSIONS -> 7
            ProtectionStatus.BAD_APP -> 10
            ProtectionStatus.SPOOFED_LOCATION -> 1
            ProtectionStatus.BAD_CLOCK -> 2
            ProtectionStatus.UNKNOWN -> 0
            else -> 0
        }
    }

    /**
     * Reads four bytes as a little-endian int; masking with 255 undoes the sign extension of each
     * byte. Example: 01 02 03 04 gives 0x04030201.
     */
    fun readInt32LE(bArr: ByteArray, i: Int): Int {
        return bArr[i].toInt() and 255 or (bArr[i + 1].toInt() and 255 shl 8) or (bArr[i + 2].toInt() and 255 shl 16) or (bArr[i + 3].toInt() and 255 shl 24)
    }

    /**
     * Same as readInt32LE over eight bytes; each byte is masked after toLong, because the sign
     * extension would otherwise set the high bits.
     */
    fun readInt64LE(bArr: ByteArray, i: Int): Long {
        return bArr[i].toLong() and 255 or (bArr[i + 1].toLong() and 255 shl 8) or
                (bArr[i + 2].toLong() and 255 shl 16) or (bArr[i + 3].toLong() and 255 shl 24) or
                (bArr[i + 4].toLong() and 255 shl 32) or (bArr[i + 5].toLong() and 255 shl 40) or
                (bArr[i + 6].toLong() and 255 shl 48) or (bArr[i + 7].toLong() and 255 shl 56)
    }

    /**
     * Like the length-delimited branch of parseUnknownField: sets header.c to a ByteString and
     * returns the position after the data.
     */
    fun readBytesField(buffer: ByteArray, pos: Int, header: DecoderRegisters): Int {
        var nextPos = readVarint32(buffer, pos, header)
        val length = header.a

        if (length < 0) {
            throw InvalidProtocolBufferException.e()
        } else if (length > buffer.size - nextPos) {
            throw InvalidProtocolBufferException.g()
        } else if (length == 0) {
            header.c = ByteString.d
        } else {
            header.c = ByteString.c(nextPos, length, buffer)
            nextPos += length
        }
        return nextPos
    }

    /**
     * Decodes a varint of up to 64 bits into z5.b and returns the position after it.
     */
    fun readVarint64(bArr: ByteArray, pos: Int, z5: DecoderRegisters): Int {

        // Fast path for values that fit in a single byte.
        val firstByte = bArr[pos].toLong()
        if (firstByte >= 0) {
            z5.b = firstByte
            return pos + 1
        }

        // Decode the multi-byte value.
        var nextPos = pos + 2
        var current = bArr[pos + 1]
        // Example: bytes 0xAC 0x02 give 44 or (2 shl 7) = 300; the second byte ends the loop, and
        // pos + 2 is returned.
        var result = (firstByte and 0x7f) or ((current.toInt() and 0x7f).toLong() shl 7)
        var shift = 7

        // Continue while the last byte read has its MSB set.
        while (current < 0) {
            current = bArr[nextPos]
            shift += 7
            result = result or ((current.toInt() and 0x7f).toLong() shl shift)
            nextPos++
        }
        z5.b = result
        return nextPos
    }

    /**
     * Single-byte values 0 to 127 are stored directly; a set high bit passes the byte on to the
     * slow reader.
     */
    fun readVarint32(bArr: ByteArray, pos: Int, z5: DecoderRegisters): Int {
        val pos_inc = pos + 1
        val b = bArr[pos]
        return if (b >= 0) {
            z5.a = b.toInt()
            pos_inc
        } else {
            readVarint32Slow(b.toInt(), bArr, pos_inc, z5)
        }
    }

    /**
     * Assembles up to five 7-bit groups into z5.a. Example: 0x96 0x01 gives 22 or (1 shl 7) = 150,
     * and the position after the second byte.
     */
    fun readVarint32Slow(firstByte:Int, bArr: ByteArray, start: Int, z5: DecoderRegisters): Int {
        // initialized with the first byte of the varint.
        var result = firstByte and 0x7f
        var pos = start

        // Unrolled reads for the next 4 bytes.
        var nextByte: Int
        nextByte = bArr[pos++].toInt() // 2nd byte
        if (nextByte >= 0) {
            z5.a = result or (nextByte shl 7)
            return pos
        }
        result = result or (nextByte and 0x7f shl 7)

        nextByte = bArr[pos++].toInt() // 3rd byte
        if (nextByte >= 0) {
            z5.a = result or (nextByte shl 14)
            return pos
        }
        result = result or (nextByte and 0x7f shl 14)

        nextByte = bArr[pos++].toInt() // 4th byte
        if (nextByte >= 0) {
            z5.a = result or (nextByte shl 21)
            return pos
        }
        result = result or (nextByte and 0x7f shl 21)

        nextByte = bArr[pos++].toInt() // 5th byte
        if (nextByte >= 0) {
            // Only the low four bits of the fifth byte fit in 32 bits; the rest shift out.
            z5.a = result or (nextByte shl 28)
            return pos
        }
        result = result or (nextByte and 0x7f shl 28)

        // Skip the remaining continuation bytes; only the low 32 bits are kept.
        while (bArr[pos++] < 0) {
        }

        z5.a = result
        return pos
    }

    /**
     * Escapes bytes C-style: named escapes for control and quote characters, printable ASCII
     * unchanged, and everything else as a backslash with three octal digits.
     */
    fun escapeBytes(byteString: ByteString): String{
        val sb = StringBuilder(byteString.size())
        for (i in 0 until byteString.size()) {
            val byteAt: Int = byteString.byteAt(i).toInt()
            when (byteAt) {
                7 -> sb.append("\\a")
                8 -> sb.append("\\b")
                12 -> sb.append("\\f")
                10 -> sb.append("\\n")
                13 -> sb.append("\\r")
                9 -> sb.append("\\t")
                11 -> sb.append("\\v")
                92 -> sb.append("\\\\")
                39 -> sb.append("\\'")
                34 -> sb.append("\\\"")
                else -> if (byteAt in 32..126) {
                    sb.append(byteAt.toChar())
                } else {
                    sb.append('\\')
                    // The masks give the octal digits of the low eight bits. A byte of -1 (0xFF)
                    // gives "\377", and 0 gives "\000".
                    sb.append((((byteAt ushr 6) and 3) + 48).toChar())
                    sb.append((((byteAt ushr 3) and 7) + 48).toChar())
                    sb.append((((byteAt) and 7) + 48).toChar())
                }
            }
        }
        return sb.toString()
    }

    /**
     * NaN throws; Math.round on a float already clamps to the Int range.
     */
    fun roundFloat(d: Float): Int {
        if (d.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        return Math.round(d.toFloat())
    }

    /**
     * NaN throws. Values beyond the Int range clamp to its bounds before rounding. Halves round
     * up: 2.5 gives 3 and -2.5 gives -2.
     */
    fun roundToInt(d: Double): Int {
        if (d.isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        return when {
            d > Int.MAX_VALUE -> {
                Int.MAX_VALUE
            }
            d < Int.MIN_VALUE -> {
                Int.MIN_VALUE
            }
            else -> {
                Math.round(d).toInt()
            }
        }
    }

    /**
     * A CompletedExceptionally is handled by completing the coroutine with its cause and rethrowing that cause; any
     * other Throwable becomes the result. COROUTINE_SUSPENDED is returned as is.
     */
    @JvmStatic
    fun startUndispatched(coroutine: ScopedCoroutineBase, alwaysThrow: Boolean, receiver: ScopedCoroutineBase, block: Function2<Any?, Any?, Any?>): Any? {
        var result: Any?
        try {
            result = if (block !is BaseContinuation) {
                CoroutineIntrinsics.startCoroutineUninterceptedOrReturn(block, receiver, coroutine)
            } else {
                block.invoke(receiver, coroutine)
            }
        } catch (dispatchFailure: CompletedExceptionally) {
            // The cause is first recorded as the coroutine's completion state and then rethrown.
            val cause = dispatchFailure.cause!!
            coroutine.makeCompletingOnce(FailureWrapper(cause, false))
            throw cause
        } catch (e: Throwable) {
            result = FailureWrapper(e, false)
        }
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        if (result !== suspended) {
            // Completion waiting for children keeps the coroutine active, so the caller gets
            // COROUTINE_SUSPENDED.
            val state = coroutine.makeCompletingOnce(result)
            if (state !== CoroutineBase.COMPLETING_WAITING_CHILDREN) {
                coroutine.onComplete()
                // A failed completion is rethrown unless alwaysThrow is false and the timeout came
                // from this coroutine.
                if (state is FailureWrapper) {
                    if (!alwaysThrow) {
                        val cause = state.cause
                        // A timeout raised by this very coroutine yields the block's own result.
                        if (cause is CaptureTimeoutException && cause.coroutine === coroutine) {
                            if (result is FailureWrapper) {
                                throw result.cause
                            }
                            return result
                        }
                    }
                    throw state.cause
                }
                return Preconditions.unboxResult(state)
            }
        }
        return suspended
    }

    /**
     * Assembles count bytes least significant first. Example: 0x34 0x12 with count 2 gives 0x1234.
     * The bytes occupy separate bit ranges, so += acts as or. Counts above 8 shift past 64 bits.
     */
    fun readLittleEndianLong(ins: InputStream, count: Int): Long {
        val bytes = readFully(ins, count)
        var value: Long = 0
        // We know bytes is already little-endian so we can just shift 8 bits each time
        for (i in 0 until count) {
            value += (bytes[i].toLong() and 0xFF) shl (8 * i)
        }
        return value
    }

    fun readFully(ins: InputStream, count: Int): ByteArray {
        val bytes = ByteArray(count)
        var offset = 0
        while (offset < count) {
            // read may return fewer bytes than asked, so the loop continues from offset until
            // count is reached; end of stream (-1) throws.
            val read = ins.read(bytes, offset, count - offset)
            if (read < 0) {
                throw IllegalStateException("Not enough bytes to read: $count")
            }
            offset += read
        }
        return bytes
    }

    /**
     * Feeds the file through an Inflater in 2048-byte reads. requestedBytes is the compressed
     * input expected and buffer is the size of the output array. Returns the whole output array,
     * which is not trimmed to the inflated length.
     */
    fun inflateStream(ins: FileInputStream, requestedBytes: Int, buffer: Int): ByteArray {
        val inflater = Inflater()
        try {
            val out = ByteArray(buffer)
            val readBuffer = ByteArray(2048) // Inflate deflate chunks of 2048 at a time
            var totalBytesRead = 0
            var currentInflateIndex = 0
            // Stops when the stream finishes, needs a preset dictionary, or the requested input
            // has been read.
            while (!inflater.finished() &&
                   !inflater.needsDictionary() &&
                   totalBytesRead < requestedBytes) {
                val numBytesRead = ins.read(readBuffer)
                if (numBytesRead < 0) {
                    throw IllegalStateException("Invalid zip data. Stream ended after \$totalBytesRead bytes. Expected $requestedBytes bytes")
                }
                inflater.setInput(readBuffer, 0, numBytesRead)
                try {
                    val inflatedCount = inflater.inflate(
                        out,
                        currentInflateIndex,
                        buffer - currentInflateIndex
                    )
                    currentInflateIndex += inflatedCount
                    // totalBytesRead counts bytes read from the file, not inflated bytes.
                    totalBytesRead += numBytesRead
                } catch (e: DataFormatException) {
                    throw IllegalStateException(e.message)
                }
            }
            // The input read must equal requestedBytes exactly; a final read that goes past it
            // also fails here.
            if (totalBytesRead != requestedBytes) {
                throw IllegalStateException("Didn't read enough bytes during decompression. expected=$requestedBytes actual=$totalBytesRead")
            }
            if (!inflater.finished()) {
                throw IllegalStateException("Inflater did not finish")
            }
            return out
        } finally {
            // end() frees the inflater's native memory on every path.
            inflater.end()
        }
    }

    @Throws(IOException::class)
    fun compress(bytes: ByteArray): ByteArray {
        // Uses the fastest level and the default zlib format with header and checksum.
        val deflater = Deflater(Deflater.BEST_SPEED)
        val outputStream = ByteArrayOutputStream()
        try {
            // Closing the stream writes the remaining compressed data, so the output is read only
            // after use has closed it.
            DeflaterOutputStream(outputStream, deflater).use { outputStream ->
                outputStream.write(bytes)
            }
        } finally {
            // DeflaterOutputStream does not end a deflater it was given, so it is ended here.
            deflater.end()
        }
        return outputStream.toByteArray()
    }

    @JvmStatic
    fun datastoreFile(context: Context, fileName: String): File {
        // Uses the application context's files directory and does not create the datastore folder.
        return File(context.applicationContext.filesDir, "datastore/$fileName")
    }

    /**
     * Writes the low bytes of value, least significant first. Example: 0x1234 with 2 bytes writes
     * 0x34 then 0x12.
     */
    fun writeLittleEndian(byteArrayOutputStream: ByteArrayOutputStream, value: Long, bytes: Int) {
        val bytesArray = ByteArray(bytes)
        for (i in 0 until bytes) {
            val shift = 8 * i
            bytesArray[i] = (value shr shift and 0xFF).toInt().toByte()
        }
        byteArrayOutputStream.write(bytesArray)
    }

    /**
     * Only the low 16 bits of value are written.
     */
    fun writeShort(byteArrayOutputStream: ByteArrayOutputStream, value: Int) {
        writeLittleEndian(byteArrayOutputStream, value.toLong(), 2)
    }

    /**
     * Checks in order: resultCode other than -1 (Activity.RESULT_OK) gives "cancelled", no number
     * gives "no_number", a usable contact gives "picked", and anything else gives "failed".
     */
    fun buildContactPickResult(resultCode: Int, hasNumber: Boolean, contact: PickedContact?): Map<String, String?> {
        if (resultCode != -1) {
            return statusMap("cancelled")
        }
        if (!hasNumber) {
            return statusMap("no_number")
        }
        // A null or failed contact falls through to "failed". A picked contact needs at least one
        // non-blank number; its name may be null in the map.
        if (contact != null && !contact.failed) {
            val number = trimToNull(contact.number)
            val normalized = trimToNull(contact.normalizedNumber)
            if (number == null && normalized == null) {
                return statusMap("no_number")
            }
            return mapOf(
                "status" to "picked",
                "name" to trimToNull(contact.name),
                "number" to number,
                "normalized" to normalized,
            )
        }
        return statusMap("failed")
    }

    fun statusMap(s: String): Map<String, String?> = mapOf("status" to s)

    /**
     * Blank or whitespace-only input gives null; for example "  " becomes null and " a " becomes
     * "a".
     */
    fun trimToNull(s: String?): String? = s?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Starts block with the coroutine's thread-context elements installed on the current thread.
     * The result may be COROUTINE_SUSPENDED.
     */
    fun invokeWithThreadContext(
        context: CoroutineContext,
        receiver: Any?,
        countOrElement: Any?,
        block: Function2<Any?, Any?, Any?>?,
        completion: Continuation4<Any?>
    ): Any? {
        val oldValue = SdkHelpers.updateThreadContext(context, countOrElement)
        val result: Any?
        try {
            val undispatched = ThreadLocalContinuation(completion, context)
            result = if (block == null) {
                CoroutineIntrinsics.startCoroutineUninterceptedOrReturn(block, receiver, undispatched)
            } else {
                block.invoke(receiver, undispatched)
            }
        } finally {
            // Restored in finally, so the thread's previous context returns even when block throws
            // or suspends.
            SdkHelpers.restoreThreadContext(context, oldValue)
        }
        return result
    }
}
