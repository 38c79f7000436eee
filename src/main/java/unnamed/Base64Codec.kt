/*
 * Bundles small implementations of many callback, provider and configuration interfaces into one
 * open class, whose integer kind is read only by createCipher, together with a companion of static
 * helpers. Most instance methods return empty or fixed values, log a line or throw, so each shared
 * KIND_n object is mainly a ready-made handle for one of those interfaces. The companion decodes
 * and encodes byte strings, reads and writes files, keeps a list of pending declines in shared
 * preferences, and searches the installed APK files for native libraries. For crash data,
 * buildCrashDataFile calls publishDataArtifact, which writes a temporary file through
 * writeDataArtifact or writeEncryptedDataArtifact and then renames it into place.
 * addPendingDecline and consumePendingDeclines read and write the same preference key, and both
 * lock on KIND_6 so that their read-modify-write steps do not interleave.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.webkit.WebView
import androidx.core.provider.FontRequest
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.brarerio.go.R
import com.google.firebase.encoders.config.Configurator
import com.google.firebase.encoders.config.EncoderConfig
import com.uxcam.screenaction.log.Verbose
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.channels.FileLock
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Arrays
import java.util.Collections
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import com.google.android.datatransport.Priority as UploadPriority
import com.google.android.datatransport.cct.internal.AndroidClientInfo as DeviceDetails
import com.google.android.datatransport.cct.internal.BatchedLogRequest as LogBatch
import com.google.android.datatransport.cct.internal.ClientInfo as ClientDetails
import com.google.android.datatransport.cct.internal.ComplianceData as ComplianceDetails
import com.google.android.datatransport.cct.internal.LogEvent as LogEventRecord
import com.google.android.datatransport.cct.internal.LogRequest as ClientLogRequest
import com.google.android.datatransport.cct.internal.NetworkConnectionInfo as NetworkDetails
import kotlin.math.min
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

open class Base64Codec(@JvmField val kind: Int) :
    Configurator,
    ContextKey,
    TimeSource,
    WebViewProviderFactory,
    WebViewProviderAdapter,
    PreferenceSummaryProvider,
    CipherProvider,
    ActivityEntryProvider,
    Marker2,
    ChannelListener,
    TokenRequestCallbacks {

    override fun getEntries(): List<*> = emptyList<Any?>()

    @Throws(NoSuchAlgorithmException::class)
    override fun createCipher(algorithm: String, provider: Provider?): Any {
        // kind 16 returns a KeyFactory; every other kind returns a MessageDigest. With a null
        // provider, the algorithm is resolved through the installed security providers. An unknown
        // algorithm name throws NoSuchAlgorithmException.
        return when (kind) {
            16 -> if (provider == null) KeyFactory.getInstance(algorithm) else KeyFactory.getInstance(algorithm, provider)
            else -> if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(algorithm, provider)
        }
    }

    override fun notifyClosed(bookingId: String) {
        // Only logs under a fixed tag and has no other effect. The word logged here is "Accepted",
        // while notifyFailed logs "Declined".
        Log.i("OfferActionResult", "Accepted bookingId=$bookingId")
    }

    override fun configure(config: EncoderConfig<*>) {
        // Registers one encoder for each of the seven transport log-request types. The batch, the
        // request, the client details, the event, the compliance data and the network info each
        // map to their own singleton encoder.
        config.registerEncoder(LogBatch::class.javaObjectType, LogBatchEncoder.INSTANCE)
        config.registerEncoder(ClientLogRequest::class.javaObjectType, ClientLogRequestEncoder.INSTANCE)
        config.registerEncoder(ClientDetails::class.javaObjectType, ClientDetailsEncoder.INSTANCE)
        config.registerEncoder(DeviceDetails::class.javaObjectType, DeviceDetailsEncoder.INSTANCE)
        config.registerEncoder(LogEventRecord::class.javaObjectType, LogEventRecordEncoder.INSTANCE)
        config.registerEncoder(ComplianceDetails::class.javaObjectType, ComplianceDetailsEncoder.INSTANCE)
        config.registerEncoder(NetworkDetails::class.javaObjectType, NetworkDetailsEncoder.INSTANCE)
    }

    override fun createWebView(webview: WebView): WebViewProviderBoundaryInterface {
        // Always throws, so any caller must never reach this on a device that uses this object as
        // its provider factory.
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun sendRequest(bookingId: String, action: String?, result: OfferActionOutcome?, strings: Callback) {
        // Only logs. A null result prints "null" for both the reason code and the HTTP status, and
        // the callback is never invoked.
        Log.w(
            "OfferActionResult",
            action + " failed for bookingId=" + bookingId + ": reason=" + result?.reasonCode + " http=" + result?.httpStatus
        )
    }

    /**
     * Returns milliseconds since boot, including time spent in deep sleep, rather than wall-clock
     * time. Differences between two readings stay valid across changes to the system clock.
     */
    override fun getCurrentTimeMillis(): Long = SystemClock.elapsedRealtime()

    override fun attachActivity(activity: Activity) {
    }

    override fun updateEntries(viewRoots: Collection<*>) {
    }

    override fun get(): Any {
        // Builds an upload schedule with one entry each for DEFAULT, HIGHEST and VERY_LOW. Only
        // VERY_LOW carries the DEVICE_IDLE scheduling flag; the other two share an empty flag set.
        val clock = DeviceClock()
        val configs = HashMap<UploadPriority, PriorityConfig>()
        val flags: Set<SchedulingFlag> = Collections.emptySet()
        configs[UploadPriority.DEFAULT] = PriorityConfig(30000L, 86400000L, flags)
        configs[UploadPriority.HIGHEST] = PriorityConfig(1000L, 86400000L, flags)
        val idleFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(SchedulingFlag.DEVICE_IDLE)))
        configs[UploadPriority.VERY_LOW] = PriorityConfig(86400000L, 86400000L, idleFlags)
        // Throws if any UploadPriority constant lacks an entry. Adding a new constant to the enum
        // without configuring it here would therefore fail at this point instead of later.
        if (configs.keys.size < UploadPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        return UploadSchedule(clock, configs)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // Always throws, like createWebView, so no statics object is ever returned.
        throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")
    }

    override fun getCachedEntries(): List<*> = emptyList<Any?>()

    override fun onStart() {}

    // The entry is never available here, so the summary always falls back to "not set".
    override fun getSummary(preference: Preference): CharSequence? {
        // The cast throws ClassCastException if the preference is not a ListPreference.
        val listPreference: Preference = preference as ListPreference
        if (TextUtils.isEmpty(null)) {
            return listPreference.context.getString(R.string.not_set)
        }
        return null
    }

    override fun onResult(code: Int, data: Any?) {
    }

    override fun notifyFailed(bookingId: String) {
        // Logs "Declined" for the booking and nothing more.
        Log.i("OfferActionResult", "Declined bookingId=$bookingId")
    }

    override fun getSupportedFeatures2(): Array<String> = EMPTY_STRINGS

    /**
     * Delegates to getSupportedFeatures2, so both methods return the same shared empty array.
     */
    override fun getWebViewFeatures(): Array<String> = getSupportedFeatures2()

    override fun isEnabled(): Boolean = false

    companion object {
        /**
         * Nullable shared slot that is never assigned in the code shown.
         */
        @JvmField
        var instance: Base64Codec? = null
        @JvmField
        val KIND_1: Base64Codec = Base64Codec(1)
        @JvmField
        val KIND_2: Base64Codec = Base64Codec(2)
        @JvmField
        val KIND_3: Base64Codec = Base64Codec(3)
        @JvmField
        val EMPTY_STRINGS: Array<String> = emptyArray<String>()
        @JvmField
        val KIND_5: Base64Codec = Base64Codec(5)
        @JvmField
        val KIND_6: Base64Codec = Base64Codec(6)
        @JvmField
        val KIND_7: Base64Codec = Base64Codec(7)
        @JvmField
        val KIND_8: Base64Codec = Base64Codec(8)
        @JvmField
        val KIND_9: Base64Codec = Base64Codec(9)

        @JvmField
        val PLUGIN_TYPES = arrayOf(
            "cordova",
            "xamarin",
            "react-native",
            "appcelerator",
            "flutter",
            "unity",
            "maui",
            "nativescript",
            "kmp"
        )

        // Decodes standard or URL-safe Base64; returns null for malformed input.
        @JvmStatic
        fun decodeBase64(s: String): ByteString2? {
            // First trims trailing padding and whitespace from the end. For example, "TWE=" gives
            // a limit of 3, so the '=' never reaches the decoding loop.
            var limit = s.length
            while (limit > 0) {
                val c = s[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            val outLength = (limit * 6L / 8L).toInt()
            val out = ByteArray(outLength)
            var outCount = 0
            var inCount = 0
            var word = 0
            var pos = 0
            while (pos < limit) {
                // Maps each character to its 6-bit value. 'A'-'Z' map to 0-25 and 'a'-'z' to 26-51
                // (97-71=26). '0'-'9' map to 52-61 (48+4=52). Both '+' and '-' map to 62, and both
                // '/' and '_' map to 63, so the standard and URL-safe alphabets are both accepted.
                var bits = s[pos].code
                if (bits in 65..90) {
                    bits -= 65
                } else if (bits in 97..122) {
                    bits -= 71
                } else if (bits in 48..57) {
                    bits += 4
                } else if (bits == 43 || bits == 45) {
                    bits = 62
                } else if (bits == 47 || bits == 95) {
                    bits = 63
                } else if (bits == 10 || bits == 13 || bits == 32 || bits == 9) {
                    pos++
                    continue
                } else {
                    return null
                }
                // word keeps growing past 24 bits, but every write takes only the low 8 bits of a
                // shifted value, so the older high bits never reach the output.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }
            when (inCount % 4) {
                // A single leftover character carries only 6 bits, which is too few for a byte, so
                // the input is rejected.
                1 -> {
                    return null
                }
                2 -> {
                    // Two leftover characters hold 12 bits, and the top 8 make one byte. For "TQ",
                    // word = 19<<6|16 = 1232, and 1232<<12>>16 = 77, which is 'M'.
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    // Three leftover characters hold 18 bits. Shifting left by 6 aligns them as if
                    // a fourth character were 0, giving two bytes. For "TWE", T=19, W=22 and E=4
                    // give 'M' (77) then 'a' (97).
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }
            // The array is reused directly when the bound was exact; otherwise it is copied down
            // to the bytes actually written.
            if (outCount == outLength) {
                return ByteString2(out)
            }
            return ByteString2(out.copyOf(outCount))
        }

        @JvmStatic
        fun decodeHex(s: String): ByteString2 {
            // An odd length cannot form whole bytes and throws, naming the input in the message.
            if (s.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $s")
            }
            val size = s.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val pos = i * 2
                // Each byte combines two characters: the first digit's value is shifted four bits
                // up and added to the second. For "4d", this gives 4*16+13 = 77.
                val high = FrameRequest.hexDigitValue(s[pos]) shl 4
                bytes[i] = (FrameRequest.hexDigitValue(s[pos + 1]) + high).toByte()
            }
            return ByteString2(bytes)
        }

        @JvmStatic
        fun rejected(reason: String): CheckResult {
            return CheckResult(false, null, reason, null)
        }

        @JvmStatic
        fun copyBytes(bs: ByteArray): ByteString2 {
            val byteCount = bs.size
            Preconditions.checkOffsetAndCount(bs.size.toLong(), 0, byteCount.toLong())
            // Copies the whole array, so later changes to bs do not affect the returned
            // ByteString2.
            val copy = bs.copyOfRange(0, byteCount)
            return ByteString2(copy)
        }

        @JvmStatic
        fun encodeUtf8(e: String): ByteString2 {
            val bytes = e.toByteArray(Charsets.UTF_8)
            val byteString = ByteString2(bytes)
            // Stores the source string on the result, so the UTF-8 form does not have to be
            // decoded again later.
            byteString.utf8 = e
            return byteString
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    // Only IOException is swallowed; any other exception from close still
                    // propagates.
                    closeable.close()
                } catch (ignored: IOException) {
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFileText(file: File): String {
            // The initial capacity is the file length capped at 8192, so a very large file does
            // not cause a huge allocation up front.
            val result = StringBuilder(min(file.length(), 8192L).toInt())
            val buffer = CharArray(8192)
            InputStreamReader(FileInputStream(file), StandardCharsets.UTF_8).use { reader ->
                var read: Int
                // Reads 8192-character chunks until the reader returns -1, decoding the bytes as
                // UTF-8.
                while (reader.read(buffer).also { read = it } != -1) {
                    result.append(buffer, 0, read)
                }
            }
            return result.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeDataArtifact(file: File, payload: String): Long {
            // The streams are chained as file, then byte counter, then UTF-8 writer. The returned
            // count is therefore the number of encoded bytes that passed through, not the number
            // of characters.
            FileOutputStream(file).use { fos ->
                CountingOutputStream(fos).use { counter ->
                    OutputStreamWriter(counter, StandardCharsets.UTF_8).use { writer ->
                        writer.write(payload)
                        // The flush pushes the buffered text down to the file descriptor so that
                        // sync has the data to force to disk. If the sync fails, it is ignored and
                        // the write still counts.
                        writer.flush()
                        try {
                            fos.fd.sync()
                        } catch (ignored: IOException) {
                        }
                        // Returning from inside the use blocks closes the writer, the counter and
                        // the file in that order.
                        return counter.count
                    }
                }
            }
        }

        @JvmStatic
        fun consumePendingDeclines(context: Context): List<String> {
            val now = System.currentTimeMillis()
            // This shares the KIND_6 monitor with addPendingDecline. Within this process, an add
            // cannot land between this read and the removal that follows it.
            synchronized(KIND_6) {
                val prefs = context.getSharedPreferences("eto_ride_offer_native", Context.MODE_PRIVATE)
                val pending = PendingDeclineStore.parse(prefs.getString("pending_declines", null))
                if (pending.isEmpty()) {
                    // Returns early when nothing was stored, so no preference edit is made.
                    return emptyList<String>()
                }

                // Removes the whole stored list before filtering. Entries that
                // PendingDeclineStore.isFresh rejects for the current time are therefore dropped
                // for good, and only the booking ids of fresh entries are returned.
                prefs.edit().remove("pending_declines").apply()
                return pending
                    .filter { PendingDeclineStore.isFresh(it, now) }
                    .map { it.bookingId }
            }
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getFontFamilyResult(context: Context, request: FontRequest): FontLookupResult {
            val requests = Collections.unmodifiableList(listOf(request))
            // The trace section opened here is closed in the finally block, even when the method
            // returns early or throws.
            Trace.beginSection(Preconditions.traceSectionLabel("FontProvider.getFontFamilyResult"))
            try {
                val results = ArrayList<Any?>()
                for (idx in requests.indices) {
                    val query = requests[idx]
                    val packageManager = context.packageManager
                    context.resources
                    val providerInfo = FontProviderHelper.findProvider(packageManager, query)
                    // If no provider matches the request, the method returns FontLookupResult(0)
                    // at once, and no font query is made.
                    if (providerInfo == null) {
                        return FontLookupResult(0)
                    }
                    results.add(FontProviderHelper.queryFonts(context, query, providerInfo.authority))
                }
                return FontLookupResult(results)
            } finally {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun findNativeLibraryNames(context: Context, patternSuffix: String): Array<String> {
            val sep = File.separatorChar
            // Matches zip entries shaped lib/<dir>/<suffix> and captures the directory name. For
            // example, with the suffix "libx.so", the entry "lib/arm64-v8a/libx.so" yields
            // "arm64-v8a". The suffix is used as regex text, so a '.' in it matches any character.
            val pattern = Pattern.compile("lib" + sep + "([^\\" + sep + "]*)" + sep + patternSuffix)
            val names = HashSet<String>()
            for (apkPath in getApkPaths(context)) {
                val zip = try {
                    // Opens the zip read-only (mode 1 is OPEN_READ). An APK that cannot be opened
                    // is skipped rather than ending the search.
                    ZipFile(File(apkPath), 1)
                } catch (ignored: IOException) {
                    continue
                }
                try {
                    val entries = zip.entries()
                    while (entries.hasMoreElements()) {
                        val matcher = pattern.matcher(entries.nextElement().name)
                        if (matcher.matches()) {
                            // Names go into a set, so a directory found in several APK splits is
                            // reported once.
                            names.add(matcher.group(1))
                        }
                    }
                } finally {
                    closeQuietly(zip)
                }
            }
            return names.toTypedArray()
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val appInfo = context.applicationInfo
            // Returns the base APK alone when the app has no split APKs.
            val splitPaths = appInfo.splitSourceDirs
            if (splitPaths == null || (splitPaths.size == 0)) {
                return arrayOf<String>(appInfo.sourceDir)
            }

            val paths = arrayOfNulls<String>(splitPaths.size + 1)
            // The base APK always comes first, followed by the splits in their original order.
            // Every slot is filled, so the cast on the return value holds.
            paths[0] = appInfo.sourceDir
            System.arraycopy(splitPaths, 0, paths, 1, splitPaths.size)
            @Suppress("UNCHECKED_CAST")
            return paths as Array<String>
        }

        @JvmStatic
        fun addPendingDecline(context: Context, bookingId: String) {
            val now = System.currentTimeMillis()
            synchronized(KIND_6) {
                val prefs = context.getSharedPreferences("eto_ride_offer_native", Context.MODE_PRIVATE)
                // Parses the current list, lets PendingDeclineStore.withDecline add this booking
                // with the current time, and writes the result back.
                val pending = PendingDeclineStore.withDecline(
                    PendingDeclineStore.parse(prefs.getString("pending_declines", null)),
                    bookingId,
                    now
                )
                // Entries are joined with ';', and each one is formatted by DeclineFormatter(4).
                val encoded = pending.joinToString(";", transform = DeclineFormatter(4))
                prefs.edit().putString("pending_declines", encoded).apply()
            }
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun writeEncryptedDataArtifact(file: File, payload: String): Long {
            // The key and IV come from this SessionCipher and are written to metadata.json at the
            // end of the method, so this single object must cover both entries.
            val cipher = SessionCipher(7)
            FileOutputStream(file).use { fos ->
                ZipOutputStream(fos).use { zipOutputStream ->
                    val entry = ZipEntry("data.json.gz.aes")
                    zipOutputStream.putNextEntry(entry)
                    // Inside the first entry, the data flows from the UTF-8 writer through the
                    // counter, then gzip, then the cipher, and finally into the zip. The counter
                    // sits above gzip, so the result counts uncompressed UTF-8 bytes.
                    val result = CipherOutputStreamHolder(zipOutputStream).use { cipherOutputStream ->
                        cipher.wrap(cipherOutputStream).use { encrypted ->
                            GZIPOutputStream(encrypted).use { gzip ->
                                CountingOutputStream(gzip).use { counter ->
                                    OutputStreamWriter(counter, StandardCharsets.UTF_8).use { writer ->
                                        writer.write(payload)
                                        writer.flush()
                                        // The nested use blocks close the gzip and cipher streams
                                        // before closeEntry is called. That writes the gzip
                                        // trailer and the cipher's final bytes into this entry.
                                        counter.count
                                    }
                                }
                            }
                        }
                    }
                    zipOutputStream.closeEntry()
                    val metadataEntry = ZipEntry("metadata.json")
                    zipOutputStream.putNextEntry(metadataEntry)
                    val metadata = JSONObject()
                    // The second entry stores the key and IV as strings from cipher.encodedKey and
                    // cipher.encodedIv.
                    metadata.put("decryptKey", cipher.encodedKey())
                    metadata.put("decryptiv", cipher.encodedIv())
                    zipOutputStream.write(metadata.toString().toByteArray(StandardCharsets.UTF_8))
                    zipOutputStream.closeEntry()
                    // finish writes the zip's central directory; flush and the ignored-on-failure
                    // sync then push it to the file descriptor.
                    zipOutputStream.finish()
                    zipOutputStream.flush()
                    try {
                        fos.fd.sync()
                    } catch (ignored: IOException) {
                    }
                    return result
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun publishDataArtifact(payload: String, destinationFile: File, isEncrypted: Boolean): Long {
            val parentFile = destinationFile.parentFile
                ?: throw IOException("Data artifact destination has no parent: " + destinationFile.absolutePath)
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                throw IOException("Failed to create data artifact directory: " + parentFile.absolutePath)
            }

            // The temporary file is made in the same directory as the destination, so renameTo
            // moves it within one directory instead of copying it across locations.
            val tempFile = File.createTempFile(destinationFile.name, ".tmp", parentFile)
            try {
                val result = if (isEncrypted) {
                    writeEncryptedDataArtifact(tempFile, payload)
                } else {
                    writeDataArtifact(tempFile, payload)
                }
                // A zero count, a missing temp file or an empty temp file is treated as a failed
                // write. The destination is never replaced in those cases.
                if (result <= 0L || !tempFile.exists() || tempFile.length() <= 0L) {
                    throw IOException("Temporary data artifact was not written: " + tempFile.absolutePath)
                }
                // A failed rename throws, and the old destination, if there was one, is left as it
                // was.
                if (!tempFile.renameTo(destinationFile)) {
                    throw IOException("Failed to publish data artifact: " + destinationFile.absolutePath)
                }
                return result
            } finally {
                // After a successful rename, the temp file no longer exists, so this only cleans
                // up after a failure. A failed delete is logged and not thrown.
                if (tempFile.exists() && !tempFile.delete()) {
                    Verbose.debugW(
                        RecoveryLogMessage(tempFile, 20),
                        Verbose.LogTag.SESSION_UPLOAD
                    )
                }
            }
        }

        @JvmStatic
        fun stripCachedField(response: HttpResponse?): HttpResponse? {
            // A null response, or one without a body, is returned unchanged; otherwise a copy is
            // built with the body cleared.
            if (response?.body == null) return response
            val builder: HttpResponseBuilder = response.newBuilder()
            builder.body = null
            return builder.build()
        }

        @JvmStatic
        fun isEndToEndHeader(s: String): Boolean {
            // Returns false for the eight connection-level header names, ignoring case, and true
            // for every other name. For example, "keep-alive" gives false and "Content-Type" gives
            // true.
            return "Connection".equals(s, ignoreCase = true) == false
                    && "Keep-Alive".equals(s, ignoreCase = true) == false
                    && "Proxy-Authenticate".equals(s, ignoreCase = true) == false
                    && "Proxy-Authorization".equals(s, ignoreCase = true) == false
                    && "TE".equals(s, ignoreCase = true) == false
                    && "Trailers".equals(s, ignoreCase = true) == false
                    && "Transfer-Encoding".equals(s, ignoreCase = true) == false
                    && "Upgrade".equals(s, ignoreCase = true) == false
        }

        // Retries with a doubling delay while the lock attempt reports a deadlock.
        @JvmStatic
        @Throws(IOException::class)
        suspend fun awaitFileLock(lockFileStream: FileOutputStream): FileLock {
            // The delay doubles from 10 ms: 10, 20, and so on up to 40960. The next value, 81920,
            // exceeds 60000, so there are 13 caught attempts with about 82 seconds of waiting in
            // total.
            var retryDelayMillis = 10L
            while (retryDelayMillis <= 60000L) {
                try {
                    return lockFileStream.channel.lock(0L, Long.MAX_VALUE, /* shared= */ false)
                } catch (e: IOException) {
                    val message = e.message
                    // Any other IOException, or one with no message, is rethrown at once without
                    // retrying.
                    if (message == null || !StringUtils.contains(message, "Resource deadlock would occur", false)) {
                        throw e
                    }
                    kotlinx.coroutines.delay(retryDelayMillis)
                    retryDelayMillis *= 2
                }
            }
            // This final attempt is not caught, so a deadlock error reported here reaches the
            // caller.
            return lockFileStream.channel.lock(0L, Long.MAX_VALUE, /* shared= */ false)
        }

        @JvmStatic
        fun loadSessionJson(): JSONObject {
            // Any failure, whether getting the session data or parsing it as JSON, yields an empty
            // object instead of an exception.
            return try {
                val sessionJson = SessionTracker.getInstance().deviceJson
                JSONObject(sessionJson)
            } catch (e: Exception) {
                JSONObject()
            }
        }

        @JvmStatic
        fun buildCrashDataFile(crashData: JSONObject?, directory: File, sessionFile: File, sessionId: String?, compress: Boolean): File? {
            var result: File? = null
            if (crashData != null && !FileUtils.isMissing(sessionFile)) {
                // A session file that is already a .zip is returned as is, and the crash data is
                // not merged into it.
                if (sessionFile.name.endsWith(".zip")) {
                    return sessionFile
                }
                try {
                    val sessionData: JSONObject? =
                        if (sessionFile.exists() && sessionFile.isFile && !sessionFile.name.endsWith(".zip")) {
                            try {
                                // A file that cannot be read or parsed as JSON gives null, which
                                // makes the method return null.
                                JSONObject(readFileText(sessionFile))
                            } catch (e: Throwable) {
                                null
                            }
                        } else {
                            null
                        }
                    if (sessionData != null) {
                        val session = sessionData.optJSONObject("session")
                        // The JSON must contain a "session" object; otherwise nothing is written
                        // and the method returns null.
                        if (session != null) {
                            // The id is overwritten only when a non-empty sessionId is given.
                            // "isc" is always set to true and "isIntermediateData" to false, and
                            // the crash data is added at the top level.
                            if (sessionId != null && sessionId.isNotEmpty()) {
                                session.put("id", sessionId)
                            }
                            session.put("isc", true)
                            session.put("isIntermediateData", false)
                            sessionData.put("crashData", crashData)
                            val jsonPayload = sessionData.toString()
                            if (directory.exists() || directory.mkdirs()) {
                                // With compress set, the data goes to data.zip as the encrypted
                                // two-entry zip; otherwise it goes to data.txt as plain UTF-8.
                                publishDataArtifact(
                                    jsonPayload,
                                    File(directory, if (compress) "data.zip" else "data.txt"),
                                    compress
                                )
                            }
                            val resultFile = File(directory, if (compress) "data.zip" else "data.txt")
                            // The file is returned only if it exists and is non-empty afterwards.
                            // An exception thrown while publishing is logged, and the method
                            // returns null.
                            if (resultFile.exists() && resultFile.length() > 0L) {
                                result = resultFile
                            }
                            return result
                        }
                    }
                } catch (e: Throwable) {
                    Verbose.debugE(CrashDataLogMessage(e, 10), Verbose.LogTag.SESSION_UPLOAD)
                }
            }
            return null
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun buildPluginMetadata(): JSONObject {
            val metaData = JSONObject()
            metaData.put("version", "3.11.3")
            metaData.put("versionNumber", 648)
            var pluginType: String? = ""
            var pluginVersion: String? = ""
            // The plugin type and version are reported only when the type matches one of
            // PLUGIN_TYPES, ignoring case. Otherwise both stay empty strings. The stored text
            // keeps ActivityHandler's own casing.
            ActivityHandler.pluginType?.let {
                for (i in 0 until 9) {
                    if (PLUGIN_TYPES[i].equals(it, ignoreCase = true)) {
                        pluginType = ActivityHandler.pluginType
                        pluginVersion = ActivityHandler.pluginVersion
                        break
                    }
                }
            }

            metaData.put("pluginType", pluginType)
            metaData.put("pluginVersion", pluginVersion)
            return metaData
        }

        @JvmStatic
        fun findNativeLibrary(context: Context, supportedArchitectures: Array<String>, libraryName: String, logger: InitContext): ActivityHandler? {
            for (apkPath in getApkPaths(context)) {
                var zip: ZipFile? = null

                for (i in 0..4) {
                    try {
                        // Tries to open each APK up to five times, stopping at the first success.
                        // If all five attempts fail, that APK is skipped.
                        zip = ZipFile(File(apkPath), 1)
                        break
                    } catch (unused: IOException) {
                    }
                }

                if (zip != null) {
                    for (i in 0..4) {
                        // The architectures are tried in the order given, so the first listed one
                        // that has the library wins.
                        for (arch in supportedArchitectures) {
                            val entryName = "lib" + File.separatorChar + arch + File.separatorChar + libraryName
                            logger.log("Looking for %s in APK %s...", entryName, apkPath)
                            val entry = zip.getEntry(entryName)
                            if (entry != null) {
                                val handler = ActivityHandler(2)
                                // The open zip is handed to the returned handler, and it is closed
                                // here only when no entry matched.
                                handler.zipFile = zip
                                handler.zipEntry = entry
                                return handler
                            }
                        }
                    }
                    try { zip.close() } catch (ignored: IOException) { }
                }
            }
            return null
        }

        @JvmStatic
        fun putAppVersionAndName(obj: JSONObject, context: Context) {
            try {
                val versionInfo: Pair<*, *> = AppContextHolder.getVersionInfo(context)

                val first = versionInfo.first
                // A non-empty version name replaces any stored value. An empty or null one keeps
                // an existing "appv" and writes the fallback only when the key is absent; "appvc"
                // follows the same rule with 0 as its fallback.
                if (first != null && !(first as String).isEmpty()) {
                    obj.put("appv", versionInfo.first)
                } else if (!obj.has("appv")) {
                    obj.put("appv", "Unknown app version")
                }

                val second = versionInfo.second
                if (second != null) {
                    obj.put("appvc", second)
                } else if (!obj.has("appvc")) {
                    obj.put("appvc", 0)
                }
            } catch (e: Exception) {
                // When reading the version info fails, only the missing keys get their fallback
                // values, and existing ones are kept.
                try {
                    if (!obj.has("appv")) obj.put("appv", "Unknown app version")
                    if (!obj.has("appvc")) obj.put("appvc", 0)
                } catch (ignored: Exception) {
                }
            }

            try {
                val appInfo = context.applicationInfo
                val labelRes = appInfo.labelRes
                // A label resource of 0 means the label is stored as plain text, so
                // nonLocalizedLabel is used; otherwise the string resource is resolved.
                val str = if (labelRes == 0) appInfo.nonLocalizedLabel.toString() else context.getString(labelRes)

                if (str != null && !str.isEmpty()) {
                    obj.put("appn", str)
                } else if (!obj.has("appn")) {
                    obj.put("appn", "Unknown app name")
                }
            } catch (e: Exception) {
                try {
                    // When reading the label fails, the package name becomes "appn" if it is
                    // non-empty. Otherwise the fixed fallback is written, and only if the key is
                    // missing.
                    val packageName = context.packageName
                    if (packageName != null && !packageName.isEmpty()) {
                        obj.put("appn", packageName)
                    } else if (!obj.has("appn")) {
                        obj.put("appn", "Unknown app name")
                    }
                } catch (e2: Exception) {
                    try {
                        if (!obj.has("appn")) obj.put("appn", "Unknown app name")
                    } catch (ignored: Exception) { }
                }
            }
        }
    }
}
