/*
 * Bundles unrelated helpers behind one final class whose instances differ only by the mode number,
 * which picks the behaviour of the crypto factory and the byte copier. One part turns DataStore
 * preferences into a PreferenceMapProto and back: readFrom parses the stream and rebuilds typed
 * entries, and writeTo walks the map and streams the encoded message. Static helpers search a
 * sorted newline-separated suffix list and keep a name-to-suite registry that register and
 * forJavaName both fill. Others encode ALPN protocol lists, copy pixels from a TextureView, window
 * or surface, and walk view trees for sensitive text fields while adding to the ScanStats
 * counters. The listener methods turn profile-installer result codes into log lines.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.PixelCopy;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

/**
 * Every instance implements all the listed interfaces at once; which behaviour a caller gets
 * depends on the interface it calls through and, for createCipher and copyFrom, on mode.
 */
public final class CompatHelper implements ContextKey, Codec, androidx.datastore.core.Serializer, ByteArrayCopier, CipherProvider, DiagnosticsListener, ChannelListener {
    public static CompatHelper sharedInstance;
    public static Long cachedValue;
    public static CompatHelper secondaryInstance;
    /**
     * Fixed instances with modes 1 to 9; any other mode, such as the ones createCipher and
     * copyFrom test for, comes only from calling the constructor directly.
     */
    public static final CompatHelper FIRST = new CompatHelper(1);
    public static final CompatHelper SECOND = new CompatHelper(2);
    public static final CompatHelper THIRD = new CompatHelper(3);
    public static final CompatHelper FOURTH = new CompatHelper(4);
    public static final CompatHelper FIFTH = new CompatHelper(5);
    public static final CompatHelper SIXTH = new CompatHelper(6);
    public static final CompatHelper SEVENTH = new CompatHelper(7);
    public static final CompatHelper EIGHTH = new CompatHelper(8);
    public static final CompatHelper NINTH = new CompatHelper(9);
    // The key of the Job in a context.
    public static final CompatHelper JOB_KEY = FOURTH;
    // The key of the ContinuationInterceptor (the dispatcher) in a context.
    public static final CompatHelper INTERCEPTOR_KEY = SECOND;
    /**
     * Set at construction and never changed; createCipher branches on 15 and 16, copyFrom on 11,
     * and every other value takes their default branch.
     */
    public final int mode;

    public CompatHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Binary search over newline-separated entries for the line equal to the labels
     * starting at {@code labelIndex}, joined with dots.
     */
    public static final String binarySearch(byte[] bytes, byte[][] labels, int labelIndex) {
        byte[] suffixData = PublicSuffixDatabase.e;
        // The search range [low, high) is in byte offsets, not line numbers. bytes must hold lines
        // sorted by unsigned byte value, each ending in a newline (byte 10), including the last
        // one, or the end-of-line scan below runs past the array.
        int high = bytes.length;
        int low = 0;
        while (low < high) {
            int newlineBefore;
            // Steps back from the midpoint to the newline that ends the previous line, or to -1
            // when the midpoint is in the first line, so lineStart is always the start of a line.
            for (newlineBefore = (low + high) / 2; newlineBefore > -1 && bytes[newlineBefore] != 10; newlineBefore--) {}
            int lineStart = newlineBefore + 1;
            int offset = 1;
            int lineEnd;
            // The scan starts at offset 1, so a line is assumed to hold at least one byte before
            // its newline; lineEnd stops on that newline.
            while (true) {
                lineEnd = lineStart + offset;
                if (bytes[lineEnd] == 10) {
                    break;
                }
                offset++;
            }
            int lineLength = lineEnd - lineStart;
            int currentLabel = labelIndex;
            int expectDot = 0;
            int labelByteIndex = 0;
            int lineByteIndex = 0;
            int compare;
            // Compares the labels, joined by dots, against the line one byte at a time until a
            // byte differs, the line runs out, or the last label runs out; compare keeps the sign
            // of the first difference.
            while (true) {
                int labelByte;
                // A pending dot is compared as byte 46 between two labels and consumes no label
                // byte.
                if (expectDot != 0) {
                    labelByte = 46;
                    expectDot = 0;
                } else {
                    byte rawLabelByte = labels[currentLabel][labelByteIndex];
                    byte[] table = RideOfferUtil.INSTANCE.getEMPTY_BYTES();
                    labelByte = rawLabelByte & 0xff;
                }
                byte rawLineByte = bytes[lineStart + lineByteIndex];
                byte[] table = RideOfferUtil.INSTANCE.getEMPTY_BYTES();
                // Both bytes are masked to 0..255, so bytes above 127 sort after ASCII, matching
                // the unsigned order the lines are sorted in.
                compare = labelByte - (rawLineByte & 0xff);
                if (compare != 0) {
                    break;
                }
                lineByteIndex++;
                labelByteIndex++;
                if (lineByteIndex == lineLength) {
                    break;
                }
                if (labels[currentLabel].length != labelByteIndex) {
                    continue;
                }
                if (currentLabel == labels.length - 1) {
                    break;
                }
                currentLabel++;
                // Set to -1 so that the labelByteIndex++ after the dot comparison lands on 0, the
                // first byte of the next label.
                labelByteIndex = -1;
                expectDot = 1;
            }
            // A negative compare means the wanted name sorts before this line and falls through to
            // pull high back to the start of this line; a positive one moves low past this line's
            // newline.
            if (compare >= 0) {
                if (compare > 0) {
                    low = lineEnd + 1;
                    continue;
                }
                // The shared prefix matched, so the unread byte counts decide. More unread label
                // bytes means the name is longer and sorts after the line, fewer means it sorts
                // before, equal means an exact match. Example: labels {co, uk} against the line co
                // stop with 0 bytes left in the line and 2 (uk) in the labels, so low moves right;
                // against the line co.uk both counts are 0 and co.uk is returned.
                int remainingInLine = lineLength - lineByteIndex;
                int remainingInLabels = labels[currentLabel].length - labelByteIndex;
                currentLabel++;
                int labelCount = labels.length;
                for (; currentLabel < labelCount; currentLabel++) {
                    remainingInLabels += labels[currentLabel].length;
                }
                if (remainingInLabels >= remainingInLine) {
                    if (remainingInLabels <= remainingInLine) {
                        Charset charset = StandardCharsets.UTF_8;
                        Preconditions.checkValueNotNull(charset, "UTF_8");
                        // Returns the matched line decoded as UTF-8, without its newline.
                        return new String(bytes, lineStart, lineLength, charset);
                    }
                    low = lineEnd + 1;
                    continue;
                }
            }
            high = newlineBefore;
        }
        // Reached when low meets high and no line equals the name.
        return null;
    }

    /**
     * Creates a new entry for javaName and stores it in the static id_2.registry map, replacing
     * any earlier entry under the same name.
     */
    public static final id_2 register(CompatHelper owner, String javaName) {
        id_2 suite = new id_2(javaName);
        id_2.registry.put(javaName, suite);
        return suite;
    }

    /**
     * Keeps the input order, drops every HTTP_1_0 entry and maps the rest to their toString names;
     * an empty list gives an empty result.
     */
    public static ArrayList alpnProtocolNames(List protocols) {
        Preconditions.checkParameterNotNull(protocols, "protocols");
        ArrayList list = new ArrayList<>();
        Iterator iterator = protocols.iterator();
        while (iterator.hasNext()) {
            Object protocol = iterator.next();
            if ((okhttp3.Protocol) protocol != okhttp3.Protocol.HTTP_1_0) {
                list.add(protocol);
            }
        }
        ArrayList names = new ArrayList<>(IterableUtils.sizeOrDefault(list, 10));
        int size = list.size();
        int index = 0;
        while (index < size) {
            Object protocol = list.get(index);
            index++;
            names.add(((okhttp3.Protocol) protocol).toString());
        }
        return names;
    }

    /**
     * Returns null when the view is not capturable, getBitmap yields nothing, or any step throws.
     * With an identity transform the bitmap from getBitmap is returned as is. Otherwise that
     * bitmap is drawn through the view's transform into a new ARGB_8888 bitmap of the view's size
     * and then recycled, so the caller only ever holds the returned bitmap.
     */
    public static Bitmap captureBitmap(TextureView textureView) {
        Preconditions.checkParameterNotNull(textureView, "textureView");
        if (isCapturable(textureView)) {
            try {
                Bitmap bitmap = textureView.getBitmap(textureView.getWidth(), textureView.getHeight());
                if (bitmap != null) {
                    Matrix transform = textureView.getTransform(null);
                    Preconditions.checkValueNotNull(transform, "getTransform(...)");
                    int width = textureView.getWidth();
                    int height = textureView.getHeight();
                    if (transform.isIdentity()) {
                        return bitmap;
                    }
                    Bitmap transformed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Preconditions.checkValueNotNull(transformed, "createBitmap(...)");
                    new Canvas(transformed).drawBitmap(bitmap, transform, null);
                    bitmap.recycle();
                    return transformed;
                }
            } catch (Exception ignored) {
                // a failed capture yields no bitmap
            }
        }
        return null;
    }

    /**
     * Builds the ALPN wire form: for each name left after alpnProtocolNames drops HTTP_1_0, one
     * length byte and then the name's UTF-8 bytes. Example: [HTTP_1_1, HTTP_2] gives 8 followed by
     * http/1.1, then 2 followed by h2, 12 bytes in all.
     */
    public static byte[] concatLengthPrefixed(List protocols) throws EOFException {
        Preconditions.checkParameterNotNull(protocols, "protocols");
        okio.Buffer buffer = new okio.Buffer();
        ArrayList names = alpnProtocolNames(protocols);
        int size = names.size();
        int index = 0;
        while (index < size) {
            Object name = names.get(index);
            index++;
            String protocolName = (String) name;
            // The length byte is the char count, which equals the UTF-8 byte count for the ASCII
            // protocol names.
            buffer.writeByte(protocolName.length());
            buffer.writeUtf8(protocolName);
        }
        // Drains the whole buffer, so the returned array holds exactly the bytes written above.
        return buffer.readByteArray(buffer.size());
    }

    public static boolean isDalvik() {
        // Compares the VM name property with Dalvik; when the property is missing, equals gets
        // null and the result is false rather than an exception.
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    public static boolean isCapturable(TextureView textureView) {
        Preconditions.checkParameterNotNull(textureView, "textureView");
        // All four checks must pass: the view and its ancestors are visible and attached, the
        // SurfaceTexture is ready, and both sides are non-zero. captureBitmap runs this check
        // first.
        return textureView.isShown() && textureView.isAvailable() && textureView.getWidth() > 0
                && textureView.getHeight() > 0;
    }

    /**
     * Dispatches on the concrete source type. Window and surface sources use the classic
     * PixelCopy.request overloads, with or without a source rectangle, each wrapped in a
     * CopyFinishedListener that reports to callback on handler. A view-based source needs the
     * PixelCopy.Request API from API 34; on older releases callback gets 4 at once, synchronously,
     * and no copy starts. Any other source type returns without calling callback.
     */
    public static void requestPixelCopy(CopyRequest request, Handler handler, CopyResultCallback callback) {
        Rect sourceRect = request.sourceRect;
        Bitmap destination = request.destination;
        Preconditions.checkParameterNotNull(handler, "listenerHandler");
        CopySource source = request.source;
        if (source instanceof WindowSource) {
            if (sourceRect == null) {
                PixelCopy.request(((WindowSource) source).window, destination, new CopyFinishedListener(callback, 1), handler);
                return;
            }
            PixelCopy.request(((WindowSource) source).window, sourceRect, destination, new CopyFinishedListener(callback, 2), handler);
            return;
        }
        if (source instanceof SurfaceSource) {
            if (sourceRect == null) {
                PixelCopy.request(((SurfaceSource) source).surface, destination, new CopyFinishedListener(callback, 3), handler);
                return;
            }
            PixelCopy.request(((SurfaceSource) source).surface, sourceRect, destination, new CopyFinishedListener(callback, 0), handler);
            return;
        }
        if (source instanceof ViewWindowSource) {
            View view = ((ViewWindowSource) source).view;
            if (Build.VERSION.SDK_INT < 34) {
                callback.invoke(4);
                return;
            }
            PixelCopy.Request.Builder builder = PixelCopy.Request.Builder.ofWindow(view).setDestinationBitmap(destination);
            Preconditions.checkValueNotNull(builder, "setDestinationBitmap(...)");
            if (sourceRect != null) {
                builder.setSourceRect(sourceRect);
            }
            // The request-based API takes an executor instead of a Handler, so handler is wrapped
            // before the result is passed to callback through CopyResultConsumer.
            PixelCopy.request(builder.build(), new HandlerExecutor(handler, 0), new CopyResultConsumer(callback));
        }
    }

    /**
     * Returns the sensitive EditTexts under group in depth-first discovery order; the
     * LinkedHashSet keeps that order and drops duplicates. Each call also records the scan in the
     * static ScanStats counters, which all callers share.
     */
    public static LinkedHashSet findSensitiveFields(ViewGroup group, boolean includeAll) {
        long startMillis = System.currentTimeMillis();
        LinkedHashSet found = new LinkedHashSet<>();
        collectSensitiveFields(group, includeAll, found);
        AtomicInteger scanCounter = ScanStats.scans;
        // The elapsed time covers only the recursive walk, in whole wall-clock milliseconds, so a
        // short scan often counts as 0.
        long elapsed = System.currentTimeMillis() - startMillis;
        int size = found.size();
        AtomicInteger scans = ScanStats.scans;
        // The atomics let scans on different threads add to the totals without locking; each call
        // adds one scan, its time and its hit count.
        scans.incrementAndGet();
        AtomicLong totalMillis = ScanStats.totalMillis;
        totalMillis.addAndGet(elapsed);
        AtomicInteger totalFound = ScanStats.totalFound;
        totalFound.addAndGet(size);
        // every 100 scans the running averages are computed
        if (scans.get() % 100 == 0) {
            int scanTotal = scans.get();
            if (scanTotal != 0) {
                long millisSum = totalMillis.get();
                long scanTotalLong = scanTotal;
                long averageMillis = millisSum / scanTotalLong;
                int averageFound = totalFound.get() / scanTotal;
                if (scanTotal > 0) {
                    long averageExtraMillis = ScanStats.extraMillis.get() / scanTotalLong;
                }
                if (scanTotal > 0) {
                    int averageFirst = ScanStats.firstTotal.get() / scanTotal;
                }
                if (scanTotal > 0) {
                    int averageSecond = ScanStats.secondTotal.get() / scanTotal;
                }
                int samples = ScanStats.samples.get();
                // Clamped to at least 1 so the sampled averages below cannot divide by zero.
                if (samples < 1) {
                    samples = 1;
                }
                int sampledFirstAverage = ScanStats.sampledFirst.get() / samples;
                int sampledSecondAverage = ScanStats.sampledSecond.get() / samples;
                AtomicInteger pending = ScanStats.pending;
                if (pending.get() > 0) {
                    ScanStats.pendingTotal.get();
                    pending.get();
                }
            }
        }
        return found;
    }

    /**
     * Walks children in index order. A ViewGroup child is searched recursively before its later
     * siblings, an EditText is judged and possibly added, and any other view is ignored. The
     * recursion goes as deep as the view tree.
     */
    public static void collectSensitiveFields(ViewGroup group, boolean includeAll, LinkedHashSet found) {
        int childCount = group.getChildCount();
        children: for (int index = 0; index < childCount; index++) {
            View child = group.getChildAt(index);
            if (child instanceof ViewGroup) {
                collectSensitiveFields((ViewGroup) child, includeAll, found);
            } else if (child instanceof EditText) {
                EditText text = (EditText) child;
                // With includeAll, or with a PasswordTransformationMethod, the field is added
                // without further checks; otherwise the input type and autofill hints decide.
                if (!includeAll && !(text.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                    int inputType = text.getInputType();
                    // Splits the input type with Android's InputType masks: the low 4 bits hold
                    // the class and bits 4 to 11 hold the variation.
                    int inputClass = inputType & 0xf;
                    int variation = inputType & 0xff0;
                    // password-like input types count as sensitive without checking hints
                    if ((inputClass != 1 || variation != 128 && variation != 144 && variation != 224)
                            && (inputClass != 2 || variation != 16)) {
                        // Without autofill hints, a field that passed none of the earlier checks
                        // is skipped.
                        String[] autofillHints = text.getAutofillHints();
                        if (autofillHints == null) {
                            continue;
                        }
                        int length = autofillHints.length;
                        int hintIndex = 0;
                        hints: while (true) {
                            if (hintIndex >= length) {
                                // Every hint was checked and none matched, so the loop moves on to
                                // the next child without adding this one.
                                continue children;
                            }
                            String hint = autofillHints[hintIndex];
                            Preconditions.checkNotNull(hint);
                            String lowerHint = hint.toLowerCase(Locale.ROOT);
                            Preconditions.checkValueNotNull(lowerHint, "toLowerCase(...)");
                            // The switch compares the original hint, so only the exact-case credit
                            // card names match; any of them leaves the hint loop and the field is
                            // added.
                            switch (hint) {
                                case "creditCardExpirationMonth":
                                    break hints;
                                case "creditCardSecurityCode":
                                    break hints;
                                case "creditCardNumber":
                                    break hints;
                                case "creditCardExpirationDate":
                                    break hints;
                                case "creditCardExpirationYear":
                                    break hints;
                                default:
                                    break;
                            }
                            // The otp check runs on the lower-cased hint, so upper-case forms such
                            // as OTP are caught too.
                            if (StringUtils.contains(lowerHint, "otp", false)) {
                                break;
                            }
                            hintIndex++;
                        }
                    }
                }
                // Reached by every EditText not skipped above; the set ignores a view that is
                // already present.
                found.add(child);
            }
        }
    }

    /**
     * Rethrows the corruption exception unchanged through sneakyThrow, so the method never returns
     * a replacement value and the failure reaches the caller.
     */
    @Override
    public Object handleCorruption(androidx.datastore.core.CorruptionException exception) {
        try {
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a Cipher for mode 15, a KeyPairGenerator for mode 16 and a Signature for any other
     * mode, looked up by algorithm name. A null provider means the standard JCA search over
     * installed providers; otherwise only that provider is asked. An unknown algorithm throws
     * NoSuchAlgorithmException.
     */
    @Override
    public Object createCipher(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        switch (mode) {
            case 15:
                return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
            case 16:
                return provider == null ? KeyPairGenerator.getInstance(algorithm) : KeyPairGenerator.getInstance(algorithm, provider);
            default:
                return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
        }
    }

    /**
     * Both branches return a new array of exactly length bytes starting at source[offset]. They
     * differ only past the end of source: Arrays.copyOfRange pads with zeros, while
     * System.arraycopy throws. Example: a 4-byte source with offset 2 and length 4 gives {s[2],
     * s[3], 0, 0} in mode 11 and IndexOutOfBoundsException in any other mode.
     */
    @Override
    public byte[] copyFrom(byte[] source, int offset, int length) {
        switch (mode) {
            case 11:
                return Arrays.copyOfRange(source, offset, length + offset);
            default:
                {
                    byte[] copy = new byte[length];
                    System.arraycopy(source, offset, copy, 0, length);
                    return copy;
                }
        }
    }

    /**
     * Returns a new preferences object on each call, serving as the serializer's default value.
     */
    @Override
    public Object getDefaultValue() {
        return new MutablePreferences(true);
    }

    /**
     * Returns the registry entry for javaName and creates it on first use. On a miss it also tries
     * the same name with its TLS_ or SSL_ prefix swapped for the other one, so both spellings
     * share one object; a name with neither prefix is simply looked up again. Example: a missing
     * TLS_RSA_WITH_NULL_MD5 is looked for as SSL_RSA_WITH_NULL_MD5. Whatever is found or created
     * is stored under javaName, so the next call hits the first lookup.
     */
    public synchronized id_2 forJavaName(String javaName) {
        Preconditions.checkParameterNotNull(javaName, "javaName");
        LinkedHashMap registry = id_2.registry;
        id_2 suite = (id_2) registry.get(javaName);
        if (suite == null) {
            String alternateName;
            if (StringOps.startsWith(javaName, "TLS_", false)) {
                String rest = javaName.substring(4);
                Preconditions.checkValueNotNull(rest, "this as java.lang.String).substring(startIndex)");
                alternateName = Preconditions.withPrefix(rest, "SSL_");
            } else if (StringOps.startsWith(javaName, "SSL_", false)) {
                String rest = javaName.substring(4);
                Preconditions.checkValueNotNull(rest, "this as java.lang.String).substring(startIndex)");
                alternateName = Preconditions.withPrefix(rest, "TLS_");
            } else {
                alternateName = javaName;
            }
            suite = (id_2) registry.get(alternateName);
            if (suite == null) {
                suite = new id_2(javaName);
            }
            registry.put(javaName, suite);
        }
        return suite;
    }

    /**
     * Logs the same fixed message at debug level for every diagnostic.
     */
    @Override
    public void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onStart() {
    }

    /**
     * Maps a result code to its name and logs it. Codes 6, 7 and 8 go to the error log with data
     * attached as the Throwable, so for them data must be a Throwable or null, or the cast throws
     * ClassCastException. Codes without a name, such as 9, log an empty message at debug level.
     */
    @Override
    public void onResult(int code, Object data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
            return;
        }
        Log.e("ProfileInstaller", message, (Throwable) data);
    }

    /**
     * Parses the stream as a PreferenceMapProto and copies each entry into typed preferences,
     * rethrowing any failure unchecked through sneakyThrow. The stream must be a FileInputStream
     * or the cast throws. A parse error becomes a CorruptionException, as does an entry with no
     * value case or one that maps to 9; any other unmapped case throws UnhandledStateError.
     */
    @Override
    public Object readFrom(InputStream stream, Continuation4 continuation) {
        try {
            PreferenceMapProto preferencesProto;
            try {
                // lets the checked parse exception be caught below
                if (false) {
                    throw (InvalidProtocolBufferException) null;
                }
                preferencesProto = PreferenceMapProto.parseFrom((FileInputStream) stream);
            } catch (InvalidProtocolBufferException parseError) {
                throw new androidx.datastore.core.CorruptionException("Unable to parse preferences proto.", parseError);
            }
            PreferencePair[] noPairs = new PreferencePair[0];
            MutablePreferences preferences = new MutablePreferences(false);
            PreferencePair[] pairs = Arrays.copyOf(noPairs, 0);
            Preconditions.checkParameterNotNull(pairs, "pairs");
            preferences.checkNotFrozen();
            if (pairs.length > 0) {
                PreferencePair pair = pairs[0];
                throw null;
            }
            Map map = preferencesProto.getPreferencesMap();
            Preconditions.checkValueNotNull(map, "preferencesProto.preferencesMap");
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                PreferenceValue value = (PreferenceValue) entry.getValue();
                Preconditions.checkValueNotNull(key, "name");
                Preconditions.checkValueNotNull(value, "value");
                int valueCase = value.getValueCaseNumber();
                // A value case of 0 maps straight to -1 without a table lookup; every other case
                // goes through ValueCaseTable.ORDINALS to the branch for its type.
                switch (valueCase == 0 ? -1 : ValueCaseTable.ORDINALS[StringFormatter.indexOf(valueCase)]) {
                    case -1:
                        throw new androidx.datastore.core.CorruptionException("Value case is null.", null);
                    case 1:
                        preferences.setUnchecked(AnalyticsUtils.newNameValue(key), value.getBoolean());
                        continue;
                    case 2:
                        preferences.setUnchecked(new NamedValue(key), value.getFloat());
                        continue;
                    case 3:
                        preferences.setUnchecked(new NamedValue(key), value.getDouble());
                        continue;
                    case 4:
                        preferences.setUnchecked(new NamedValue(key), value.getInteger());
                        continue;
                    case 5:
                        preferences.setUnchecked(AnalyticsUtils.newNameValue(key), value.getLong());
                        continue;
                    case 6:
                        {
                            NamedValue stringKey = AnalyticsUtils.newNameValue(key);
                            String string = value.getString();
                            Preconditions.checkValueNotNull(string, "value.string");
                            preferences.setUnchecked(stringKey, string);
                            continue;
                        }
                    case 7:
                        {
                            NamedValue stringSetKey = AnalyticsUtils.newNameValue(key);
                            List strings = value.getStringSet().getStringsList();
                            Preconditions.checkValueNotNull(strings, "value.stringSet.stringsList");
                            preferences.setUnchecked(stringSetKey, CollectionUtils.toSet(strings));
                            continue;
                        }
                    case 8:
                        {
                            NamedValue bytesKey = new NamedValue(key);
                            ByteString bytes = value.getBytes();
                            int size = bytes.size();
                            byte[] data;
                            // An empty byte string reuses the shared empty array instead of
                            // allocating one; otherwise the bytes are copied into a fresh array.
                            if (size == 0) {
                                data = RideOfferUtil.INSTANCE.getEMPTY_BYTES();
                            } else {
                                data = new byte[size];
                                bytes.copyTo(data, size);
                            }
                            Preconditions.checkValueNotNull(data, "value.bytes.toByteArray()");
                            preferences.setUnchecked(bytesKey, data);
                            continue;
                        }
                    case 9:
                        throw new androidx.datastore.core.CorruptionException("Value not set.", null);
                    default:
                        throw new UnhandledStateError(0);
                }
            }
            // The returned object holds a copy of the entries read above, made mutable by
            // MapUtils.
            return new MutablePreferences(MapUtils.toMutableMap(preferences.asMap()), true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** As DataStore's Serializer: the same preferences reading and writing under a kotlin continuation. */
    @Override
    public Object readFrom(InputStream stream, kotlin.coroutines.Continuation continuation) {
        return readFrom(stream, Coroutines.toRuntime(continuation));
    }

    /**
     * Delegates to the Continuation4 overload; its checked IOException is rethrown unchecked
     * because this override declares none.
     */
    @Override
    public Object writeTo(Object preferences, OutputStream stream, kotlin.coroutines.Continuation continuation) {
        try {
            return writeTo(preferences, stream, Coroutines.toRuntime(continuation));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Converts each entry to a PreferenceValue by testing the value's runtime type in a fixed
     * order (Boolean, Float, Double, Integer, Long, String, Set, byte[]), puts it in the map
     * builder under the key's name, and then streams the built message. Any other type throws
     * IllegalStateException naming its class, and a null value throws NullPointerException from
     * getClass.
     */
    @Override
    public Object writeTo(Object preferences, OutputStream stream, Continuation4 continuation) throws IOException {
        Map map = ((MutablePreferences) preferences).asMap();
        ProtoBuilder builder = PreferenceMapProto.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            NamedValue key = (NamedValue) entry.getKey();
            Object value = entry.getValue();
            String name = key.name;
            PreferenceValue protoValue;
            if (value instanceof Boolean) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                boolean booleanValue = (Boolean) value;
                // copyOnWrite gives the builder its own copy of instance before the static setter
                // changes it, as protobuf-lite builders require; the same pair appears in each
                // branch.
                valueBuilder.copyOnWrite();
                PreferenceValue.setBoolean((PreferenceValue) valueBuilder.instance, booleanValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Float) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                float floatValue = ((Number) value).floatValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setFloat((PreferenceValue) valueBuilder.instance, floatValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Double) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setDouble((PreferenceValue) valueBuilder.instance, doubleValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Integer) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setInteger((PreferenceValue) valueBuilder.instance, intValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Long) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setLong((PreferenceValue) valueBuilder.instance, longValue);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof String) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                String string = (String) value;
                valueBuilder.copyOnWrite();
                PreferenceValue.setString((PreferenceValue) valueBuilder.instance, string);
                protoValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Set) {
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                ProtoBuilder setBuilder = StringSetProto.newBuilder();
                Set set = (Set) value;
                setBuilder.copyOnWrite();
                StringSetProto.addAllStrings((StringSetProto) setBuilder.instance, set);
                valueBuilder.copyOnWrite();
                PreferenceValue.setStringSet((PreferenceValue) valueBuilder.instance, (StringSetProto) setBuilder.build());
                protoValue = (PreferenceValue) valueBuilder.build();
            } else {
                if (!(value instanceof byte[])) {
                    throw new IllegalStateException("PreferencesSerializer does not support type: "
                            .concat(value.getClass().getName()));
                }
                ProtoBuilder valueBuilder = PreferenceValue.newBuilder();
                byte[] byteArray = (byte[]) value;
                // Wraps the whole array, from offset 0 to its length.
                ByteString bytes = ByteString.c(0, byteArray.length, byteArray);
                valueBuilder.copyOnWrite();
                PreferenceValue.setBytes((PreferenceValue) valueBuilder.instance, bytes);
                protoValue = (PreferenceValue) valueBuilder.build();
            }
            builder.copyOnWrite();
            // Adds the entry to the builder's mutable map, keyed by the plain name string.
            PreferenceMapProto.mutablePreferencesMap((PreferenceMapProto) builder.instance).put(name, protoValue);
        }
        Message2 message = (PreferenceMapProto) builder.build();
        int serializedSize = message.computeSize(null);
        Logger logger = CodedOutput.LOGGER;
        // The output buffer is the encoded size capped at 4096 bytes: a 100-byte message gets a
        // 100-byte buffer and a 10000-byte message gets 4096.
        int bufferSize = serializedSize > 4096 ? 4096 : serializedSize;
        CodedOutput output = new CodedOutput(stream, bufferSize);
        message.writeTo(output);
        // Bytes still held in the buffer after writeTo are pushed to stream here; with none
        // pending, no flush is needed.
        if (output.position > 0) {
            output.flush();
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions
     * pass as if they were unchecked. It never returns; the RuntimeException return type only lets
     * callers write throw sneakyThrow(e) so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
