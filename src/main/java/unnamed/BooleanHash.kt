/*
 * Helper routines share one companion object: text cleanup and truncation for route labels, date
 * parsing from free-form tokens, protocol-name mapping, merging of recent frame boxes, bit-level
 * gamma writing, hex decoding, saved-state restoration, coroutine delays and a lookup inside a
 * mapped binary table. Route text flows from routeSummary to describeRoute, then to truncateLabel,
 * then to cleanText. parseDate finds every token with skipChars, and delayUnit resolves its
 * scheduler through dispatcherOf. The only shared state is constant arrays and PrefixVariant
 * values set once when the companion loads, so the helpers need no instance and can be called in
 * any order.
 */
package unnamed

import android.content.Context
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle as RestoredState
import okhttp3.Protocol
import java.io.BufferedReader
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.text.BreakIterator
import java.util.ArrayList
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Subclasses supply the three abstract operations; all of the shared logic sits in the companion
 * and needs no instance of this class.
 */
abstract class BooleanHash {
    abstract fun withCallback(id: String, callback: Callback2): BooleanHash

    abstract fun snapshot(): Any?

    @Throws(IOException::class)
    abstract fun writeBytes(data: ByteArray, offset: Int, length: Int)

    companion object {
        // Holds 1 through 31 in order, so index i holds i + 1.
        @JvmField
        val numbers: IntArray = intArrayOf(
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31
        )

        // The index of each digit is its nibble value, so HEX_DIGITS[11] is 'b'. hexDigitValue
        // reverses this for lower case and also accepts upper case.
        @JvmField
        val HEX_DIGITS: CharArray = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        )

        // Built with the same two arguments as closedEmpty; only the name string tells the two
        // apart.
        @JvmField
        val removedTask: PrefixVariant = PrefixVariant("REMOVED_TASK", 15, false)

        @JvmField
        val closedEmpty: PrefixVariant = PrefixVariant("CLOSED_EMPTY", 15, false)

        // A single zero-length array that can be handed out anywhere, since it has no slots to
        // change.
        @JvmField
        val emptySubscriptions: Array<kotlin.coroutines.Continuation<Unit>?> = emptyArray()

        /** The shared empty array given for a generated serializer without child serializers. */
        @JvmField
        val EMPTY_SERIALIZERS: Array<ValueSerializer> = emptyArray()

        // Clears the half-open range from until to; when from >= to nothing happens, and an index
        // past the array throws ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun fillNulls(array: Array<Any?>, from: Int, to: Int) {
            for (i in from until to) {
                array[i] = null
            }
        }

        // Each end falls back to the Callback label when truncateLabel gives null, so start "Park
        // Road, North" with a null end yields "Park Road → " followed by labels.unknownEnd.
        @JvmStatic
        fun describeRoute(start: String?, end: String?, labels: Callback): String {
            val from = truncateLabel(start) ?: labels.unknownStart
            val to = truncateLabel(end) ?: labels.unknownEnd
            return "$from → $to"
        }

        @JvmStatic
        fun truncateLabel(input: String?): String? {
            // A null input returns null at once; otherwise the text is normalised first, and text
            // with no visible characters becomes "".
            val cleaned = cleanText(input ?: return null)
            // Only the text before the first comma survives, so "12 Park Road, North" becomes "12
            // Park Road".
            val firstPart = cleaned.split(',').firstOrNull()?.trim()?.toString() ?: return null
            // An input that starts with a comma leaves an empty first part, which is treated like
            // no label.
            val short = firstPart.takeIf { it.isNotEmpty() } ?: return null
            // Keep at most 60 user-perceived characters
            val iterator = BreakIterator.getCharacterInstance(Locale.ROOT)
            iterator.setText(short)
            // Each loop step moves end past one more grapheme cluster, so after 60 steps end is
            // the offset just after the sixtieth cluster.
            var end = iterator.first()
            for (index in 0 until 60) {
                end = iterator.next()
                if (end == BreakIterator.DONE) {
                    return short
                }
            }
            // This looks one cluster further: a label of exactly 60 clusters hits DONE here and is
            // returned whole, without an ellipsis.
            if (iterator.next() == BreakIterator.DONE) {
                return short
            }
            // For 75 clusters the first 60 are kept, trailing spaces are trimmed, and the ellipsis
            // marks the cut.
            val trimmed = short.substring(0, end).trimEnd()
            return trimmed + "…"
        }

        @JvmStatic
        fun routeSummary(start: String?, end: String?, distance: String?, callbacks: Callback): String {
            // A null or blank distance gives an empty suffix; " 250 " gives " · ₹250".
            val distanceLabel = distance
                ?.trim()
                ?.ifEmpty { null }
                ?.let { " · ₹$it" }
                .orEmpty()
            return describeRoute(start, end, callbacks) + distanceLabel
        }

        @JvmStatic
        fun skipChars(value: String, start: Int, bound: Int, allow: Boolean): Int {
            var index = start
            while (index < bound) {
                val next = index + 1
                val char = value[index]
                val metaStartIncl = char < ' ' && char != '\t' || char >= '\u007F' || char <= '9' && '0' <= char || char <= 'z' && 'a' <= char || char <= 'Z' && 'A' <= char || char == ':'
                if (metaStartIncl == !allow) {
                    return index
                }
                index = next
            }
            return bound
        }

        @JvmStatic
        fun parseDate(limit: Int, value: String): Long {
            // Parsing starts at the first token character; input made only of delimiters skips the
            // loop and then fails the checks below.
            var index = skipChars(value, 0, limit, false)
            val tokenMatcher = DatePatterns.TIME_PATTERN.matcher(value)
            var year = -1
            var month = -1
            var dayOfMonth = -1
            var hour = -1
            var minute = -1
            var second = -1
            while (index < limit) {
                val endIndex = skipChars(value, index + 1, limit, true)
                // The region limits matching to the current token, so matches() must fit the whole
                // token and not just a prefix.
                tokenMatcher.region(index, endIndex)
                // A token is tried against the time, day, month and year patterns in that order
                // and taken by the first whose field is still unset. A repeat of a field already
                // filled falls through to the later patterns or is ignored.
                if (hour == -1 && tokenMatcher.usePattern(DatePatterns.TIME_PATTERN).matches()) {
                    hour = tokenMatcher.group(1)!!.toInt()
                    minute = tokenMatcher.group(2)!!.toInt()
                    second = tokenMatcher.group(3)!!.toInt()
                } else if (dayOfMonth == -1 && tokenMatcher.usePattern(DatePatterns.DAY_OF_MONTH_PATTERN).matches()) {
                    dayOfMonth = tokenMatcher.group(1)!!.toInt()
                } else if (month == -1 && tokenMatcher.usePattern(DatePatterns.MONTH_PATTERN).matches()) {
                    val token = tokenMatcher.group(1)!!.lowercase(Locale.US)
                    // Month names sit four characters apart in the pattern
                    month = DatePatterns.MONTH_PATTERN.pattern().indexOf(token) / 4
                } else if (year == -1 && tokenMatcher.usePattern(DatePatterns.YEAR_PATTERN).matches()) {
                    year = tokenMatcher.group(1)!!.toInt()
                }
                // Moves past the character that ended the token and any delimiters after it to
                // reach the next token.
                index = skipChars(value, endIndex + 1, limit, false)
            }
            // Two-digit years are widened: 94 becomes 1994 and 5 becomes 2005. An unset year stays
            // -1 and fails the next check.
            val parsedYear = if (year in 70..99) {
                year + 1900
            } else if (year in 0..69) {
                year + 2000
            } else {
                year
            }
            // Any missing or out-of-range field throws IllegalArgumentException. The non-lenient
            // calendar also throws when timeInMillis is read for a date that does not exist, such
            // as day 31 of a 30-day month.
            require(parsedYear >= 1601)
            require(month != -1)
            require(dayOfMonth in 1..31)
            require(hour in 0..23)
            require(minute in 0..59)
            require(second in 0..59)
            val calendar = GregorianCalendar(Locales.calendarZone)
            calendar.setLenient(false)
            calendar.set(1, parsedYear)
            calendar.set(2, month - 1)
            calendar.set(5, dayOfMonth)
            calendar.set(11, hour)
            calendar.set(12, minute)
            calendar.set(13, second)
            calendar.set(14, 0)
            return calendar.timeInMillis
        }

        @JvmStatic
        @Throws(IOException::class)
        fun parseProtocol(protocol: String): Protocol {
            // Matching is exact and case-sensitive; any other name throws IOException instead of
            // returning a default.
            return when {
                protocol == "http/1.0" -> Protocol.HTTP_1_0
                protocol == "http/1.1" -> Protocol.HTTP_1_1
                protocol == "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
                protocol == "h2" -> Protocol.HTTP_2
                protocol == "spdy/3.1" -> Protocol.SPDY_3
                protocol == "quic" -> Protocol.QUIC
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }

        @JvmStatic
        fun runTransform(transform: Transform, value: Any?) {
            // trySend is the fast path; only a FailedResult falls through to the blocking send
            // below, and any other result returns at once.
            if (transform.trySend(value) !is FailedResult) {
                return
            }
            // Sending without waiting failed, so block until the value is taken
            (AnalyticsUtils.runBlockingLoop(EmptyCoroutineContext.INSTANCE, BlockingSendTask(transform, value, null, 1)) as SendResult).holder
        }

        @JvmStatic
        fun dispatcherOf(context: CoroutineContext): RemoteSession {
            // The default is used both when the context has no element for that key and when the
            // element is not a RemoteSession.
            return context[CompatHelper.INTERCEPTOR_KEY] as? RemoteSession ?: Dispatchers2.default
        }

        @JvmStatic
        fun bandsFor(frames: ArrayList<FrameBand>, now: Long): FrameBand {
            // frames must not be empty, since first() throws NoSuchElementException; the first
            // element is treated as the newest frame.
            val latest = frames.first()
            val rays = latest.bands
            val latestTime = latest.timestamp
            // The newest frame is returned unchanged if it has no boxes, has a non-positive
            // timestamp, or is stale. For example, now 5000 and timestamp 3800 give 1200 > 1000.
            if (rays == null || latestTime <= 0L || now - latestTime > 1_000L) {
                return latest
            }
            val eligible = ArrayList<FrameBand>()
            for (frame in frames) {
                val ts = frame.timestamp
                // Frames count only if they lie within 1000 ms of the newest frame, share its
                // scale and are valid; the newest frame itself counts when valid.
                if (ts > 0L && latestTime - ts <= 1_000L && frame.scale == latest.scale && frame.isValid()) {
                    eligible.add(frame)
                }
            }
            // With fewer than two usable frames there is nothing to merge.
            if (eligible.size < 2) {
                return latest
            }
            val latestEdges = eligible.flatMap { it.edges }.distinct()
            // The result is locked if any frame was locked or more than 32 distinct edges were
            // gathered; a locked result carries no edges.
            val stable = eligible.any { it.locked } || latestEdges.size > 32
            // LinkedHashSet keeps first-seen order and drops boxes with equal coordinates, since
            // RectF compares by value.
            val boxes = LinkedHashSet<RectF>().apply {
                addAll(rays)
                eligible.forEach { frame -> frame.bands?.let(::addAll) }
            }
            // The second eligible frame is the baseline, and boxes are paired by index, so the two
            // lists must have the same length.
            val baselineBands = eligible.getOrNull(1)?.bands
            if (baselineBands != null && baselineBands.size == rays.size) {
                // Extrapolate each box one step ahead from the previous frame
                rays.forEachIndexed { index, ray ->
                    val prior = baselineBands[index]
                    // Each side moves on by its last change: left 110 with prior left 100 adds a
                    // box at left 120.
                    boxes.add(
                        RectF(
                            ray.left - prior.left + ray.left,
                            ray.top - prior.top + ray.top,
                            ray.right - prior.right + ray.right,
                            ray.bottom - prior.bottom + ray.bottom
                        )
                    )
                }
            }
            val bands = boxes.toList()
            // More than 32 boxes collapse into one box that bounds them all.
            if (bands.size > 32) {
                val union = RectF(bands.first())
                for (band in bands) {
                    union.union(band)
                }
                return latest.copy(bands = listOf(union), edges = if (stable) emptyList() else latestEdges, locked = stable)
            }
            // copy keeps every other field of the newest frame.
            return latest.copy(bands = bands, edges = if (stable) emptyList() else latestEdges, locked = stable)
        }

        @JvmStatic
        fun hashBoolean(seed: Int, value: Boolean): Int {
            // Kotlin's true hashes to 1231, so hashBoolean(0, true) is 1231 * 31 = 38161.
            return (value.hashCode() + seed) * 31
        }

        @JvmStatic
        fun hashWith(seed: Int, value: String): Int {
            return Builders.combineHash(seed, 31, value)
        }

        @JvmStatic
        fun addSuppressedSafely(primary: Throwable, secondary: Throwable) {
            // Throwable.addSuppressed rejects a throwable suppressing itself, so the same instance
            // is skipped.
            if (primary === secondary) {
                return
            }
            // Below 19 the reflective method holder is used, and nothing happens if it is null. A
            // null version falls through to the direct call.
            if (BuildVersion.version?.let { it < 19 } == true) {
                SuppressedMethods.addSuppressedMethod?.invoke(primary, secondary)
            } else {
                primary.addSuppressed(secondary)
            }
        }

        @JvmStatic
        fun cleanText(raw: String): String {
            // The first pass walks by code point, so surrogate pairs are copied whole.
            var compact = buildString(raw.length) {
                var index = 0
                while (index < raw.length) {
                    val char = raw.codePointAt(index)
                    index += Character.charCount(char)
                    when {
                        // These two code points are checked first, so they are kept whatever their
                        // character type.
                        char == 8204 || char == 8205 -> appendCodePoint(char)
                        // One character type is dropped outright, while the three types below
                        // become a space so that words on both sides stay apart.
                        Character.getType(char) == 16 -> Unit
                        Character.getType(char) == 15 ||
                            Character.getType(char) == 13 ||
                            Character.getType(char) == 14 -> append(' ')

                        else -> appendCodePoint(char)
                    }
                }
            }
            // Runs of whitespace collapse to one space, and leading and trailing space is removed.
            compact = compact.replace("\\s+".toRegex(), " ").trim()
            var index = 0
            // Looks for at least one code point that is not whitespace, not one of the two kept
            // code points and not one of three character types; if there is none, the result is
            // "".
            while (index < compact.length) {
                val char = compact.codePointAt(index)
                index += Character.charCount(char)
                if (char == 8204 || char == 8205 || Character.isWhitespace(char)) {
                    continue
                }
                val type = Character.getType(char)
                val hasText = type != 6 && type != 8 && type != 7
                if (hasText) {
                    // The cap counts code points, not chars, so 240 code points are kept and no
                    // surrogate pair is split.
                    return if (compact.codePointCount(0, compact.length) > 240) {
                        compact.substring(0, compact.offsetByCodePoints(0, 240)).trimEnd()
                    } else {
                        compact
                    }
                }
            }
            return ""
        }

        @JvmStatic
        fun writeBits(writer: BitOutput, value: Long, count: Int) {
            // Writes the low count bits of value, highest bit first, so value 5 with count 3
            // writes 1, 0, 1.
            for (i in 0 until count) {
                writer.writeBit(((value shr count - i - 1) and 1L).toInt())
            }
        }

        @JvmStatic
        fun writeGamma(writer: BitOutput, value: Int) {
            // Blocks have sizes 1, 2, 4 and so on. For value 5 the loop ends with blockDelta 3 and
            // bitSize 2, so the calls are write(0, 2), writeBit(1) and write(2, 2). Value 0 skips
            // the loop and makes only writeBit(1) meaningful.
            var blockDelta = 0
            var bitSize = 0
            while (bitSize < 15 && value >= blockDelta + (1 shl bitSize)) {
                blockDelta += 1 shl bitSize
                bitSize++
            }
            // Past the last block the size falls back to zero bits
            if (bitSize >= 15) {
                bitSize = 0
            }
            writer.write(0, bitSize)
            writer.writeBit(1)
            writer.write(value - blockDelta, bitSize)
        }

        @JvmStatic
        fun hexDigitValue(char: Char): Int {
            // Accepts both cases, so 'B' and 'b' both give 11; any other character throws
            // IllegalArgumentException.
            return when (char) {
                in '0'..'9' -> char - '0'
                in 'a'..'f' -> char - 'a' + 10
                in 'A'..'F' -> char - 'A' + 10
                else -> throw IllegalArgumentException("Unexpected hex digit: $char")
            }
        }

        @JvmStatic
        fun isContinuationByte(value: Byte): Boolean {
            return value > -65
        }

        @JvmStatic
        fun launchBooking(
            context: Context,
            bookingId: String,
            callback: BookingCallback,
            followUpId: String?,
            labels: Callback?
        ) {
            // Both tasks get the application context rather than the context passed in.
            val applicationContext = context.applicationContext
            val silenceTask = BookingTask(applicationContext, callback, bookingId)
            // The cast throws ClassCastException if the shared scheduler is not a
            // HandlerScheduler.
            val scheduler = AppServices.scheduler.value as HandlerScheduler
            val step = BookingStep(15)
            // A follow-up is built only when both the id and the labels are present.
            val followUpTask = if (followUpId != null && labels != null) {
                BookingTask(applicationContext, followUpId, labels)
            } else {
                null
            }
            val onError = BookingErrorHandler(bookingId, 0)
            // Each step runs in its own runCatching, so a failed launch still lets the silence
            // task run. Each failure goes to onError with its stage name.
            runCatching {
                RideOfferUtil.launchMainActivity(applicationContext!!, bookingId, false)
            }.exceptionOrNull()?.let { onError.invoke("launch", it) }
            runCatching {
                silenceTask.invoke()
            }.exceptionOrNull()?.let { onError.invoke("silence", it) }
            // The follow-up is posted 3000 ms later on the scheduler's handler, after both
            // immediate steps have been tried.
            if (followUpTask != null) {
                val runnable = TaskRunnable3(step, followUpTask, onError, 14)
                when (scheduler.kind) {
                    0 -> scheduler.handler.postDelayed(runnable, 3000L)
                    else -> scheduler.handler.postDelayed(runnable, 3000L)
                }
            }
        }

        @JvmStatic
        fun arrayToString(
            values: Array<Any?>,
            start: Int,
            count: Int,
            collection: Collection<*>
        ): String {
            // Reserves about three characters per element plus the two brackets.
            val builder = StringBuilder(count * 3 + 2)
            builder.append("[")
            for (index in 0 until count) {
                if (index > 0) {
                    builder.append(", ")
                }
                val item = values[start + index]
                // A collection that holds itself is printed as a placeholder, so toString does not
                // recurse forever.
                if (item === collection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(item)
                }
            }
            builder.append("]")
            return builder.toString()
        }

        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // Only the upper bound is checked, and toIndex equal to size passes because it is an
            // exclusive end.
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun restoreState(restoredState: Bundle?, defaultState: Bundle?): RestoredState {
            // With no saved bundle, the defaults are copied into the new state, or an empty state
            // is returned when there are none.
            if (restoredState == null) {
                if (defaultState == null) {
                    return RestoredState()
                }
                val state = HashMap<String, Any?>()
                for (key in defaultState.keySet()) {
                    state[key] = defaultState.get(key)
                }
                return RestoredState(state)
            }
            val classLoader = RestoredState::class.java.classLoader!!
            // The class loader must be set before the lists are read so that Parcelable values can
            // be unmarshalled.
            restoredState.classLoader = classLoader
            val keys = restoredState.getParcelableArrayList<Parcelable>("keys")
            val values = restoredState.getParcelableArrayList<Parcelable>("values")
            // keys and values are parallel lists, so a missing list or a length mismatch means the
            // bundle cannot be paired up.
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            val state = LinkedHashMap<String, Any?>()
            for (i in 0 until keys.size) {
                // Each key must be a String or the cast throws; LinkedHashMap keeps the saved
                // order.
                state[keys[i] as String] = values[i]
            }
            return RestoredState(state)
        }

        @JvmStatic
        fun stackTraceString(throwable: Exception): String {
            val writer = StringWriter()
            val printWriter = PrintWriter(writer)
            // printStackTrace also writes causes and suppressed exceptions, and the flush makes
            // sure all of it reaches the buffer before it is read.
            throwable.printStackTrace(printWriter)
            printWriter.flush()
            return writer.toString()
        }

        @JvmStatic
        fun appendItem(items: Any?, item: Any?): Any? {
            // Storage is null, a single item, or an ArrayList: null plus a gives a, a plus b gives
            // a new list [a, b], and [a, b] plus c grows the same list. Callers must keep the
            // returned value, since it may be a new object. A single item that is itself an
            // ArrayList is treated as the list.
            return when (items) {
                null -> item
                is ArrayList<*> -> items.apply {
                    @Suppress("UNCHECKED_CAST")
                    (this as ArrayList<Any?>).add(item)
                }

                else -> ArrayList<Any?>(4).apply {
                    add(items)
                    add(item)
                }
            }
        }

        @JvmStatic
        fun formatValue(value: Any, label: String): String {
            return "$label value: $value"
        }

        @JvmStatic
        fun tagFor(value: SessionState) {
            if (!SessionState::class.java.isAnonymousClass) {
                val simpleName = SessionState::class.java.simpleName
                if (simpleName.length > 23) {
                    simpleName.substring(0, 23)
                }
            } else {
                val javaName = SessionState::class.java.name
                if (javaName.length > 23) {
                    javaName.substring(javaName.length - 23, javaName.length)
                }
            }
        }

        @JvmStatic
        fun createEncoder(
            width: Int,
            height: Int,
            display: EglCore,
            codecName: String?,
            mimeType: String?
        ): AvcEncoder {
            return Builders.newEncoder(width, height, display, codecName, mimeType)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAll(reader: BufferedReader): String {
            val writer = StringWriter()
            // Reads in chunks of DEFAULT_BUFFER_SIZE until read returns -1; the reader is left
            // open for the caller.
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }

        @JvmStatic
        fun delayUnit(timeMillis: Long, continuation: Continuation4<*>): Any? {
            // A zero or negative delay returns Unit at once without suspending.
            val result = if (timeMillis <= 0L) {
                Unit
            } else {
                Continuation3(1, RangesKt.intercepted(continuation)).let { interruption ->
                    interruption.prepare()
                    // For Long.MAX_VALUE no event is scheduled, so only some other resume ends the
                    // wait.
                    if (timeMillis < Long.MAX_VALUE) {
                        dispatcherOf(interruption.context).sendEvent(timeMillis, interruption)
                    }
                    interruption.result()
                }
            }
            // The suspension marker is passed back as is so that the caller suspends; any other
            // outcome becomes Unit.
            return if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) result else Unit
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readMetadata(buffer: MappedByteBuffer): MetadataReader {
            // duplicate shares the bytes but has its own position and byte order, so the caller's
            // buffer state is not changed.
            val duplicate = buffer.duplicate()
            duplicate.order(ByteOrder.BIG_ENDIAN)
            // Skips a 4-byte field, then reads the table count as an unsigned 16-bit value.
            duplicate.position(duplicate.position() + 4)
            val count = duplicate.short.toInt() and 0xFFFF
            // More than 100 tables is rejected as unreadable.
            if (count > 100) {
                throw IOException("Cannot read metadata.")
            }
            // Skips six more bytes to reach the first 16-byte table record.
            duplicate.position(duplicate.position() + 6)
            var metaStart = -1L
            // Look up the table whose tag is 'meta'
            for (index in 0 until count) {
                // Each record is a tag, 4 skipped bytes, an unsigned 32-bit offset and 4 more
                // skipped bytes.
                val type = duplicate.int
                duplicate.position(duplicate.position() + 4)
                val offset = duplicate.int.toLong() and 4294967295L
                duplicate.position(duplicate.position() + 4)
                if (1835365473 == type) {
                    metaStart = offset
                    break
                }
            }
            if (metaStart == -1L) {
                throw IOException("Cannot read metadata.")
            }
            // This sets the position to metaStart itself, an absolute offset in the buffer.
            duplicate.position(duplicate.position() + (metaStart - duplicate.position()).toInt())
            // Skips 12 header bytes to reach the unsigned entry count.
            duplicate.position(duplicate.position() + 12)
            val entries = duplicate.int.toLong() and 4294967295L
            // Each entry is three ints: a tag, an offset relative to metaStart, and a value that
            // is read and ignored.
            for (index in 0 until entries) {
                val field = duplicate.int
                val fieldStart = duplicate.int.toLong() and 4294967295L
                duplicate.int
                // Either of two tags is accepted, and the first match wins.
                if (1164798569 == field || 1701669481 == field) {
                    duplicate.position((fieldStart + metaStart).toInt())
                    val reader = MetadataReader()
                    // From here the data is little-endian. If position is 200 and the int there is
                    // 12, the table starts at 212; if the int at 212 is 8, the vtable starts at
                    // 204, and its size is the short stored at 204.
                    duplicate.order(ByteOrder.LITTLE_ENDIAN)
                    val count2 = duplicate.getInt(duplicate.position())
                    val pos1 = duplicate.position() + count2
                    reader.buffer = duplicate
                    reader.tablePosition = pos1
                    val pos2 = pos1 - duplicate.getInt(pos1)
                    reader.vtableStart = pos2
                    reader.vtableSize = (reader.buffer as ByteBuffer).getShort(pos2)
                    return reader
                }
            }
            // Reached when the metadata table holds no entry with either accepted tag.
            throw IOException("Cannot read metadata.")
        }
    }
}
