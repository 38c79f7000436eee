/*
 * Groups unrelated helpers behind one class, and its int variant changes behaviour only in
 * createCipher and copyFrom. Instance methods serve the implemented interfaces: they register the
 * transport library's model encoders, recognise and wrap TLS sockets, make executors, and supply
 * preference summaries. Static helpers read a cached verification response and decide which text
 * fields must be occluded in captures. Others log frame-lock diagnostics, record since when
 * protection stopped being precise, and split, percent-encode and percent-decode URL parts. The
 * public static counters, flag and sharedInstance are shared state that no method here reads or
 * writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.brarerio.go.R;
import com.google.android.datatransport.cct.internal.AndroidClientInfo;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.ComplianceData;
import com.google.android.datatransport.cct.internal.ExperimentIds;
import com.google.android.datatransport.cct.internal.ExternalPRequestContext;
import com.google.android.datatransport.cct.internal.ExternalPrivacyContext;
import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.android.datatransport.cct.internal.LogRequest;
import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;
import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenaction.models.UXCamOccludeView;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.net.ssl.SSLSocket;

import kotlin.text.Charsets;

import org.json.JSONObject;

public class CaptureHelper implements Configurator, SocketAdapter2, ByteArrayCopier, PreferenceSummaryProvider, CipherProvider, Marker2 {
    public static int frameCounter;
    public static int bandCounter;
    public static int rectCounter;
    public static int overlayCounter;
    public static int backstopCounter;
    public static boolean webViewFallbackEnabled;
    public static CaptureHelper sharedInstance;

    /**
     * Ready-made instances for variants 0 to 10; the variant is only consulted by createCipher
     * (case 16) and copyFrom (case 12).
     */
    public static final CaptureHelper VARIANT_0 = new CaptureHelper(0);
    public static final CaptureHelper VARIANT_1 = new CaptureHelper(1);
    public static final CaptureHelper VARIANT_2 = new CaptureHelper(2);
    public static final CaptureHelper VARIANT_3 = new CaptureHelper(3);
    public static final CaptureHelper VARIANT_4 = new CaptureHelper(4);
    public static final CaptureHelper VARIANT_5 = new CaptureHelper(5);
    public static final CaptureHelper VARIANT_6 = new CaptureHelper(6);
    public static final CaptureHelper VARIANT_7 = new CaptureHelper(7);
    public static final CaptureHelper VARIANT_8 = new CaptureHelper(8);
    public static final CaptureHelper VARIANT_9 = new CaptureHelper(9);
    public static final CaptureHelper VARIANT_10 = new CaptureHelper(10);

    /**
     * Fixed at construction and read on every createCipher and copyFrom call to pick a branch;
     * other methods ignore it.
     */
    public final int variant;

    /** Where a bitmap from acquireBitmap goes back to; null: it is recycled directly. */
    public Callback2 recycler;

    public CaptureHelper(int i) {
        this.variant = i;
    }

    /** A bitmap of the given size to capture into; a pooling strategy (BitmapScaler) reuses one. */
    public android.graphics.Bitmap acquireBitmap(ResizeInfo size) {
        // Each side is clamped to at least 1 because createBitmap rejects zero or negative sizes,
        // so a 0x300 request yields a 1x300 ARGB_8888 bitmap at 4 bytes per pixel.
        return android.graphics.Bitmap.createBitmap(Math.max(1, size.getWidth()), Math.max(1, size.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean isSupported(SSLSocket sSLSocket) {
        // A socket counts as supported when its runtime class name contains the string that
        // Preconditions.format builds from a dot and the Play Services Conscrypt package name.
        return StringOps.contains(sSLSocket.getClass().getName(), Preconditions.format(".", "com.google.android.gms.org.conscrypt"), false);
    }

    @Override
    public Object createCipher(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // Variant 16 yields a KeyAgreement and every other variant a Mac. A null provider uses the
        // default JCA provider lookup, otherwise the given provider is used, and
        // NoSuchAlgorithmException from getInstance reaches the caller.
        switch (variant) {
            case 16:
                return provider == null ? KeyAgreement.getInstance(algorithm) : KeyAgreement.getInstance(algorithm, provider);
            default:
                return provider == null ? Mac.getInstance(algorithm) : Mac.getInstance(algorithm, provider);
        }
    }

    @Override
    public SocketAdapter findTrustManager(SSLSocket sSLSocket) throws NoSuchMethodException {
        Class cls = sSLSocket.getClass();
        Class current = cls;
        // Climbs the class chain until a class's simple name is OpenSSLSocketImpl; a socket two
        // levels below it stops after two getSuperclass calls. The adapter wraps that ancestor
        // class, not the socket's own class. Running past Object raises AssertionError, with the
        // socket's class in the message, rather than returning null.
        while (!current.getSimpleName().equals("OpenSSLSocketImpl")) {
            current = current.getSuperclass();
            if (current == null) {
                throw new AssertionError(Preconditions.format(cls, "No OpenSSLSocketImpl superclass of socket of type "));
            }
        }
        return new OpenSslSocketAdapter(current);
    }

    @Override
    public void configure(EncoderConfig encoderConfig) {
        // Each model type is registered under its own class and under its generated AutoValue
        // class, so whichever concrete type reaches the encoder at encode time maps to the same
        // singleton encoder. When no AutoValue class exists, autoValueOf returns the type itself
        // and the second call registers the same pair again.
        LogBatchEncoder batchedLogRequestEncoder = LogBatchEncoder.INSTANCE;
        encoderConfig.registerEncoder(BatchedLogRequest.class, batchedLogRequestEncoder);
        encoderConfig.registerEncoder(autoValueOf(BatchedLogRequest.class), batchedLogRequestEncoder);
        ClientLogRequestEncoder logRequestEncoder = ClientLogRequestEncoder.INSTANCE;
        encoderConfig.registerEncoder(LogRequest.class, logRequestEncoder);
        encoderConfig.registerEncoder(autoValueOf(LogRequest.class), logRequestEncoder);
        ClientDetailsEncoder clientInfoEncoder = ClientDetailsEncoder.INSTANCE;
        encoderConfig.registerEncoder(ClientInfo.class, clientInfoEncoder);
        encoderConfig.registerEncoder(autoValueOf(ClientInfo.class), clientInfoEncoder);
        DeviceDetailsEncoder androidClientInfoEncoder = DeviceDetailsEncoder.INSTANCE;
        encoderConfig.registerEncoder(AndroidClientInfo.class, androidClientInfoEncoder);
        encoderConfig.registerEncoder(autoValueOf(AndroidClientInfo.class), androidClientInfoEncoder);
        LogEventRecordEncoder logEventEncoder = LogEventRecordEncoder.INSTANCE;
        encoderConfig.registerEncoder(LogEvent.class, logEventEncoder);
        encoderConfig.registerEncoder(autoValueOf(LogEvent.class), logEventEncoder);
        ComplianceDetailsEncoder complianceDataEncoder = ComplianceDetailsEncoder.INSTANCE;
        encoderConfig.registerEncoder(ComplianceData.class, complianceDataEncoder);
        encoderConfig.registerEncoder(autoValueOf(ComplianceData.class), complianceDataEncoder);
        // ExternalPrivacyContext is paired directly with PrequestMessageImpl instead of a
        // looked-up AutoValue class.
        PrequestEncoder prequestEncoder = PrequestEncoder.INSTANCE;
        encoderConfig.registerEncoder(ExternalPrivacyContext.class, prequestEncoder);
        encoderConfig.registerEncoder(PrequestMessageImpl.class, prequestEncoder);
        PrivacyContextEncoder privacyContextEncoder = PrivacyContextEncoder.INSTANCE;
        encoderConfig.registerEncoder(ExternalPRequestContext.class, privacyContextEncoder);
        encoderConfig.registerEncoder(autoValueOf(ExternalPRequestContext.class), privacyContextEncoder);
        NetworkDetailsEncoder networkConnectionInfoEncoder = NetworkDetailsEncoder.INSTANCE;
        encoderConfig.registerEncoder(NetworkConnectionInfo.class, networkConnectionInfoEncoder);
        encoderConfig.registerEncoder(autoValueOf(NetworkConnectionInfo.class), networkConnectionInfoEncoder);
        ExperimentIdsEncoder experimentIdsEncoder = ExperimentIdsEncoder.INSTANCE;
        encoderConfig.registerEncoder(ExperimentIds.class, experimentIdsEncoder);
        encoderConfig.registerEncoder(autoValueOf(ExperimentIds.class), experimentIdsEncoder);
    }

    /** The AutoValue class that the transport library builds for one of its model types; the type itself if there is none. */
    private static Class autoValueOf(Class type) {
        try {
            // For LogEvent this looks up
            // com.google.android.datatransport.cct.internal.AutoValue_LogEvent, and Class.forName
            // also initializes the class when it is found.
            return Class.forName(type.getPackage().getName() + ".AutoValue_" + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            return type;
        }
    }

    @Override
    public byte[] copyFrom(byte[] bArr, int i, int i2) {
        // Both branches return a new array of length i2 holding bArr[i] up to bArr[i + i2 - 1];
        // i=2, i2=3 copies indices 2, 3 and 4. They differ past the end of bArr: copyOfRange pads
        // the result with zeros, while arraycopy throws IndexOutOfBoundsException.
        switch (variant) {
            case 12:
                return Arrays.copyOfRange(bArr, i, i + i2);
            default:
                byte[] bArr2 = new byte[i2];
                System.arraycopy(bArr, i, bArr2, 0, i2);
                return bArr2;
        }
    }

    public static void setBypassMarker(String str) {
        ConcurrentHashMap concurrentHashMap = FrameLockRegistry.markers;
        // Registers the key MARKER_BYPASS_ followed by str. A null str throws NullPointerException
        // from concat.
        FrameLockRegistry.addMarker("MARKER_BYPASS_".concat(str));
    }

    /**
     * Returns null for a null context, a null or blank key, a missing entry or any failure. The
     * response is read from the UXCamPreferences file under verification_response_ plus the key,
     * and a missing entry parses as {} and so finds no URL. A null preferences object gives an
     * empty string, which JSONObject rejects, so it ends on the failure path too.
     */
    public static final String loadVerificationUrl(Context context, String str) {
        String str2 = null;
        if (context != null && str != null && !StringUtils.isBlank(str)) {
            Object objWrapFailure;
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("UXCamPreferences", 0);
                String string = sharedPreferences == null ? "" : sharedPreferences.getString("verification_response_" + str, null);
                objWrapFailure = parseCancelledSessionUrl(new JSONObject(string == null ? "{}" : string));
            } catch (Throwable th) {
                // Any Throwable, such as malformed JSON, goes through wrapFailure, and a
                // FailureResult2 result is dropped so the method returns null.
                objWrapFailure = SdkHelpers.wrapFailure(th);
            }
            if (!(objWrapFailure instanceof FailureResult2)) {
                str2 = (String) objWrapFailure;
            }
        }
        return str2;
    }

    /**
     * Reads data.cancelledSessionUrl and returns it unchanged only if it is a String that
     * HttpUrlBuilder can parse and build. Null input, a missing data object, a non-string value
     * such as the number 5, or an unparsable URL all give null.
     */
    public static final String parseCancelledSessionUrl(JSONObject jSONObject) {
        Object objOpt = null;
        JSONObject jSONObjectOptJSONObject;
        if (jSONObject != null && (jSONObjectOptJSONObject = jSONObject.optJSONObject("data")) != null) {
            objOpt = jSONObjectOptJSONObject.opt("cancelledSessionUrl");
        }
        String str = objOpt instanceof String ? (String) objOpt : null;
        if (str != null) {
            HttpUrl httpUrlUrlOrNull = null;
            try {
                HttpUrlBuilder httpUrlBuilder = new HttpUrlBuilder();
                // Parses with no base URL, so only an absolute URL can succeed; an
                // IllegalArgumentException from parse or build leaves the result null.
                httpUrlBuilder.parse(null, str);
                httpUrlUrlOrNull = httpUrlBuilder.build();
            } catch (IllegalArgumentException e) {
                // not a valid URL
            }
            if (httpUrlUrlOrNull != null) {
                return str;
            }
        }
        return null;
    }

    /**
     * Writes one debug line under the UXCam-FrameLock tag for a pushed layout state. Both rects
     * and uncertainRects must be non-null because size() is called on each, and an empty rect list
     * prints first=-.
     */
    public static void logPushFrame(LayoutState layoutState) {
        String str;
        StringBuilder sb = new StringBuilder("PUSH wv=");
        sb.append(layoutState.webViewId).append(" seq=").append(layoutState.sequence);
        List list = layoutState.rects;
        sb.append(" rects=").append(list.size());
        sb.append(" uncertainRects=").append(layoutState.uncertainRects.size());
        sb.append(" viewportUncertain=").append(layoutState.viewportUncertain);
        sb.append("").append(layoutState.viewportState);
        sb.append("").append(layoutState.viewport.x);
        sb.append("").append(layoutState.viewport.y);
        sb.append("").append(layoutState.viewport.scale);
        sb.append(" first=");
        RectF rectF = (RectF) CollectionUtils.firstOrNull(list);
        if (rectF == null || (str = rectF.toShortString()) == null) {
            str = "-";
        }
        sb.append(str);
        sb.append(" agentScroll=(").append(layoutState.agentScrollX);
        sb.append(',').append(layoutState.agentScrollY);
        sb.append(')');

        Log.d("UXCam-FrameLock", sb.toString());
    }

    public OccludeViewsResult collectOccludeViews(EditText editText, ArrayList arrayList, boolean z) {
        ArrayList arrayList2 = new ArrayList();
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            // The field is already occluded, nothing new to add
            if (Preconditions.areEqual((View) ((UXCamOccludeView) arrayList.get(index)).getView().get(), editText)) {
                return new OccludeViewsResult(arrayList2);
            }
        }
        // When z is false, a masked display (PasswordTransformationMethod), the input type, or an
        // autofill hint can still mark the field as sensitive.
        boolean zIsPasswordInput = z || editText.getTransformationMethod() instanceof PasswordTransformationMethod;
        if (!zIsPasswordInput) {
            int inputType = editText.getInputType();
            // The low 4 bits are the input class and bits 4 to 11 (mask 4080) the variation. Class
            // 1 is text, with 128 password, 144 visible password and 224 web password; class 2 is
            // number, with 16 number password. inputType 129 is 1 plus 128, so it is occluded.
            int i = inputType & 15;
            int i2 = inputType & 4080;
            if ((i == 1 && (i2 == 128 || i2 == 144 || i2 == 224)) || (i == 2 && i2 == 16)) {
                zIsPasswordInput = true;
            } else {
                String[] autofillHints = editText.getAutofillHints();
                if (autofillHints != null) {
                    for (String str : autofillHints) {
                        Preconditions.requireNotNull(str);
                        String lowerCase = str.toLowerCase(Locale.ROOT);
                        Preconditions.checkExpressionValue(lowerCase, "toLowerCase(...)");
                        // The switch compares the hint as given, so it is case-sensitive, while
                        // the later check uses the lower-case copy; the loop stops at the first
                        // hint that qualifies.
                        switch (str) {
                            case "creditCardExpirationMonth":
                                zIsPasswordInput = true;
                                break;
                            case "creditCardSecurityCode":
                                zIsPasswordInput = true;
                                break;
                            case "creditCardNumber":
                                zIsPasswordInput = true;
                                break;
                            case "creditCardExpirationDate":
                                zIsPasswordInput = true;
                                break;
                            case "creditCardExpirationYear":
                                zIsPasswordInput = true;
                                break;
                            default:
                                break;
                        }
                        if (zIsPasswordInput || StringUtils.containsText(lowerCase, "", false)) {
                            zIsPasswordInput = true;
                            break;
                        }
                    }
                }
            }
        }
        // Sensitive fields get one new entry that holds the field only through a weak reference,
        // so the occlusion list does not keep the view alive; gestures keep being tracked and no
        // activity name is set.
        if (zIsPasswordInput) {
            UXCamOccludeView uXCamOccludeView = new UXCamOccludeView(false);
            uXCamOccludeView.setView(new WeakReference(editText));
            uXCamOccludeView.setStopTrackingGestures(false);
            uXCamOccludeView.setActivityName(null);
            arrayList2.add(uXCamOccludeView);
        }
        return new OccludeViewsResult(arrayList2);
    }

    public static void logOverlaySkipped(int i, String str) {
        Preconditions.checkParameter(str, "reason");
        Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
        // Emits only when verbose and debug logging are both on; an exception from the logger is
        // printed, not rethrown.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal("FrameCapture overlay skipped: reason=" + str + " viewCount=" + i, Verbose.LogLevel.WARNING, logTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records since when protection has not been PRECISE. The first non-PRECISE report stores the
     * current uptime in CompatHelper.cachedValue, later ones keep that first time, and a PRECISE
     * report clears it. Reports at 1000 ms (other level), 1500 ms (other level) and 2000 ms
     * (PRECISE) leave 1000, then 1000, then null.
     */
    public static void updateCaptureState(ProtectionReport protectionReport) {
        CompatHelper companion = CompatHelper.EIGHTH;
        // The uptime is read before taking the lock; the nested synchronized on the same object is
        // reentrant, and a null level throws from equals.
        long jUptimeMillis = SystemClock.uptimeMillis();
        synchronized (companion) {
            synchronized (companion) {
                boolean zEquals = protectionReport.level.equals("PRECISE");
                if (!zEquals && CompatHelper.cachedValue == null) {
                    CompatHelper.cachedValue = Long.valueOf(jUptimeMillis);
                }
                if (zEquals) {
                    CompatHelper.cachedValue = null;
                }
                Preconditions.areEqual(protectionReport.level + ":" + protectionReport.source + ":" + protectionReport.reason + ":" + protectionReport.detail, null);
            }
        }
    }

    public static UploadSession newCaptureState() {
        return new UploadSession();
    }

    /**
     * Returns a flat list of alternating names and values, with null for a part without '=';
     * "a=1&b&c=" gives a, 1, b, null, c and an empty string. Because the loop runs while i is at
     * most the length, an empty input yields an empty name with null, and a trailing '&' adds one
     * more such pair.
     */
    public static ArrayList splitQuery(String str) {
        ArrayList arrayList = new ArrayList<>();
        int ampersandIndex;
        for (int i = 0; i <= str.length(); i = ampersandIndex + 1) {
            ampersandIndex = StringUtils.indexOf(str, '&', i, 4);
            if (ampersandIndex == -1) {
                ampersandIndex = str.length();
            }
            int equalsIndex = StringUtils.indexOf(str, '=', i, 4);
            // The '=' search is not bounded by the next '&', so this check keeps "b&c=1" from
            // splitting b at c's '='.
            if (equalsIndex != -1 && equalsIndex <= ampersandIndex) {
                String name = str.substring(i, equalsIndex);
                Preconditions.checkExpressionValue(name, "this as java.lang.String…ing(startIndex, endIndex)");
                arrayList.add(name);
                equalsIndex++;
                String value = str.substring(equalsIndex, ampersandIndex);
                Preconditions.checkExpressionValue(value, "this as java.lang.String…ing(startIndex, endIndex)");
                arrayList.add(value);
            } else {
                String name = str.substring(i, ampersandIndex);
                Preconditions.checkExpressionValue(name, "this as java.lang.String…ing(startIndex, endIndex)");
                arrayList.add(name);
                arrayList.add(null);
            }
        }
        return arrayList;
    }

    /**
     * Logs one UXCam-FrameLock line per band, or a single count=0 line for an empty list. A null
     * bands list prints latched=false and rects=0, and a null sequence prints seq=-. The prevRects
     * figure is whatever lookup returns for the band id and must be a Number, or the cast fails.
     */
    public static void logBands(ArrayList arrayList, String str, ReferenceDispatcher lookup) {
        if (arrayList.isEmpty()) {
            Log.d("UXCam-FrameLock", "BANDS source=" + str + " count=0");
            return;
        }

        for (Object obj : arrayList) {
            FrameBand frameBand = (FrameBand) obj;
            StringBuilder sb = StringFormatter.newBuilder("BANDS source=", str, "");
            sb.append(frameBand.bandId);
            sb.append(" bounds=").append(frameBand.bounds);
            sb.append(" scroll=(").append(frameBand.scrollX);
            sb.append(',').append(frameBand.scrollY);
            sb.append(") latched=");
            List list = frameBand.bands;
            sb.append(list != null);
            sb.append(" rects=").append(list != null ? list.size() : 0);
            sb.append(" uncertainRects=").append(frameBand.edges.size());
            sb.append(" viewportUncertain=").append(frameBand.locked);
            sb.append(" seq=");
            Object obj2 = frameBand.sequence;
            if (obj2 == null) {
                obj2 = "-";
            }
            sb.append(obj2);
            sb.append("").append(frameBand.lastSequence);
            sb.append(" stable=").append(frameBand.ready);
            sb.append(" why=").append(frameBand.reason);
            sb.append(" prevRects=").append(((Number) lookup.invoke(Integer.valueOf(frameBand.bandId))).intValue());
            Log.d("UXCam-FrameLock", sb.toString());
        }
    }

    public static void logWebViewBackstop(String str) {
        Preconditions.checkParameter(str, "cause");
        // Only the call that raises the shared backstop count to exactly 1 writes the warning, and
        // later calls just increment it.
        if (FrameLockRegistry.backstopCount.incrementAndGet() == 1L) {
            Log.w("UXCam-FrameLock", "WebView frame-lock backstop engaged (cause=" + str + "): this WebView has failed the same way for 4 captures running; frames remain protected by the coarse WebView fallback");
        }
    }

    /**
     * Debug line for one canvas capture: a null id prints -, a null mapping prints map=-, and
     * otherwise the mapping's scale, offset and canvas size follow. The method name and both rects
     * go through checkParameter first.
     */
    public static void logCanvas(Integer num, int i, int i2, String str, RectF rectF, RectF rectF2, PixelCopyCanvasMapping pixelCopyCanvasMapping) {
        Preconditions.checkParameter(str, "captureMethod");
        Preconditions.checkParameter(rectF, "screenRect");
        Preconditions.checkParameter(rectF2, "canvasRect");

        StringBuilder sb = new StringBuilder("CANVAS id=");
        sb.append(num == null ? "-" : num).append("");
        sb.append(i).append("").append(i2);
        sb.append(" method=").append(str);
        sb.append(" screen=").append(rectF.toShortString());
        sb.append(" final=").append(rectF2.toShortString());
        sb.append(' ');
        if (pixelCopyCanvasMapping == null) {
            sb.append("map=-");
        } else {
            sb.append("map=(sx=").append(pixelCopyCanvasMapping.scaleX);
            sb.append("").append(pixelCopyCanvasMapping.scaleY);
            sb.append("").append(pixelCopyCanvasMapping.offsetX);
            sb.append("").append(pixelCopyCanvasMapping.offsetY);
            sb.append("").append(pixelCopyCanvasMapping.canvasWidth);
            sb.append("").append(pixelCopyCanvasMapping.canvasHeight);
            sb.append(")");
        }

        Log.d("UXCam-FrameLock", sb.toString());
    }

    /** Logs what one occlusion pass did, e.g. "rects=3, blur=true, radiusDp=10.0". */
    public void logDetails(String details) {
        Log.d("UXCam_Occlusion", details);
    }

    public static void logMethodCall(DrawMethod captureMode2) {
        Preconditions.checkParameter(captureMode2, "method");
    }

    public static void logMethodFailure(DrawMethod captureMode2, Exception exc) {
        Preconditions.checkParameter(captureMode2, "method");
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures, and an
        // unknown package name throws NameNotFoundException.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public Object get() {
        // Each call creates a new single-thread executor wrapped in a HandlerExecutor with
        // argument 1, so callers never share a thread.
        return new HandlerExecutor(Executors.newSingleThreadExecutor(), 1);
    }

    @Override
    public CharSequence getSummary(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        // Shows the preference's text, or the not_set string resource when that text is null or
        // empty. Any preference other than EditTextPreference fails the cast with
        // ClassCastException.
        return TextUtils.isEmpty(editTextPreference.getText()) ? editTextPreference.c.getString(R.string.not_set) : editTextPreference.getText();
    }

    public static final int dpToPx(Context context, int i) {
        // Multiplies by the display density and truncates toward zero, so 10 dp at density 2.75
        // gives 27 px, not 28.
        return (int) (i * context.getResources().getDisplayMetrics().density);
    }

    /**
     * In i3, bit 1 forces start 0 and bit 2 forces end = length. The remaining bits turn options
     * off when set: bit 8 (z2: '%' may stay and tab/LF/FF/CR are dropped), bit 16 (z3: a kept '%'
     * must begin a valid escape), bit 32 (z4: '+' is rewritten) and bit 64 (z5: non-ASCII may
     * stay).
     */
    public static String percentEncode(String input, int i, int i2, String str, int i3) {
        if ((i3 & 1) != 0) {
            i = 0;
        }
        if ((i3 & 2) != 0) {
            i2 = input.length();
        }
        boolean z2 = (i3 & 8) == 0;
        boolean z3 = (i3 & 16) == 0;
        boolean z4 = (i3 & 32) == 0;
        boolean z5 = (i3 & 64) == 0;
        Preconditions.checkParameter(input, "<this>");
        int iCharCount = i;
        while (iCharCount < i2) {
            int iCodePointAt = input.codePointAt(iCharCount);
            // Fast path: scans until the first code point that must change, and if none does,
            // returns the plain substring without building a buffer.
            if (iCodePointAt >= 32 && iCodePointAt != 127 && (iCodePointAt < 128 || z5)
                    && !StringUtils.containsChar(str, (char) iCodePointAt)
                    && (iCodePointAt != 37 || z2 && (!z3 || isPercentEncodedAt(iCharCount, i2, input)))
                    && (iCodePointAt != 43 || !z4)) {
                iCharCount += Character.charCount(iCodePointAt);
                continue;
            }
            // Slow path: copies the untouched prefix, then rewrites from the first offending code
            // point to i2.
            ByteStream byteStream = new ByteStream();
            byteStream.appendRange(i, iCharCount, input);
            ByteStream byteStream2 = null;
            int iCodePointAt2;
            for (; iCharCount < i2; iCharCount += Character.charCount(iCodePointAt2)) {
                iCodePointAt2 = input.codePointAt(iCharCount);
                // With i3=3, "a", tab, "b" becomes "ab" because tab is skipped rather than escaped
                // while bit 8 is clear.
                if (!z2 || (iCodePointAt2 != 9 && iCodePointAt2 != 10 && iCodePointAt2 != 12 && iCodePointAt2 != 13)) {
                    if (iCodePointAt2 == 43 && z4) {
                        byteStream.appendString(z2 ? "+" : "%2B");
                    } else if (iCodePointAt2 >= 32 && iCodePointAt2 != 127 && (iCodePointAt2 < 128 || z5)
                            && !StringUtils.containsChar(str, (char) iCodePointAt2)
                            && (iCodePointAt2 != 37 || z2 && (!z3 || isPercentEncodedAt(iCharCount, i2, input)))) {
                        byteStream.appendCodePoint(iCodePointAt2);
                    } else {
                        if (byteStream2 == null) {
                            byteStream2 = new ByteStream();
                        }
                        byteStream2.appendCodePoint(iCodePointAt2);
                        // Each byte of the code point in the scratch buffer becomes '%' plus two
                        // HEX_DIGITS entries, high nibble first; byte 0xC3 uses indexes 12 and 3.
                        while (!byteStream2.exhausted()) {
                            byte bOrdinalAt = byteStream2.readByte();
                            byteStream.writeByte(37);
                            char[] hexDigits = HttpUrl.HEX_DIGITS;
                            byteStream.writeByte(hexDigits[((bOrdinalAt & 255) >> 4) & 15]);
                            byteStream.writeByte(hexDigits[bOrdinalAt & 15]);
                        }
                    }
                }
            }
            return byteStream.readString(byteStream.size, Charsets.UTF_8);
        }
        String strSubstring = input.substring(i, i2);
        Preconditions.checkExpressionValue(strSubstring, "this as java.lang.String…ing(startIndex, endIndex)");
        return strSubstring;
    }

    /**
     * Path with a single straight segment from (f, f2) to (f3, f4).
     */
    public static Path makeLinePath(float f, float f2, float f3, float f4) {
        Path path = new Path();
        path.moveTo(f, f2);
        path.lineTo(f3, f4);
        return path;
    }

    /**
     * True when index i holds '%' followed by two hex digits that end before i2. The i + 2 < i2
     * test comes first, so charAt never reads at or past the limit; with i=0 and i2=3, "%4F"
     * passes but "%4" fails.
     */
    public static boolean isPercentEncodedAt(int i, int i2, String str) {
        int i3 = i + 2;
        return i3 < i2 && str.charAt(i) == '%' && HexUtils.hexValue(str.charAt(i + 1)) != -1 && HexUtils.hexValue(str.charAt(i3)) != -1;
    }

    /**
     * The string is the last argument here, unlike percentEncode. Bit 1 forces start 0, bit 2
     * forces end = length, and bit 4 keeps '+' literal instead of turning it into a space. When
     * the range holds neither '%' nor a decodable '+', the substring comes back untouched.
     */
    public static String percentDecode(int i, int i2, int i3, String str) {
        if ((i3 & 1) != 0) {
            i = 0;
        }
        if ((i3 & 2) != 0) {
            i2 = str.length();
        }
        boolean z = (i3 & 4) == 0;
        Preconditions.checkParameter(str, "<this>");
        int iCodePointAt = i;
        while (iCodePointAt < i2) {
            int i4 = iCodePointAt + 1;
            char charAt = str.charAt(iCodePointAt);
            if (charAt != '%' && (charAt != '+' || !z)) {
                iCodePointAt = i4;
                continue;
            }
            ByteStream byteStream = new ByteStream();
            byteStream.appendRange(i, iCodePointAt, str);
            while (iCodePointAt < i2) {
                int iCodePointAt2 = str.codePointAt(iCodePointAt);
                int i5;
                // A '%' without two hex digits before i2 is copied through, so "100%" stays
                // "100%". With i3=3, "a%41+b" becomes "aA b".
                if (iCodePointAt2 == 37 && (i5 = iCodePointAt + 2) < i2) {
                    int hexValue = HexUtils.hexValue(str.charAt(iCodePointAt + 1));
                    int hexValue2 = HexUtils.hexValue(str.charAt(i5));
                    if (hexValue != -1 && hexValue2 != -1) {
                        byteStream.writeByte((hexValue << 4) + hexValue2);
                        // Skips the '%' and both digits: '%' has charCount 1, so the index moves
                        // to i + 3.
                        iCodePointAt = Character.charCount(iCodePointAt2) + i5;
                        continue;
                    }
                } else if (iCodePointAt2 == 43 && z) {
                    byteStream.writeByte(32);
                    iCodePointAt++;
                    continue;
                }
                byteStream.appendCodePoint(iCodePointAt2);
                iCodePointAt += Character.charCount(iCodePointAt2);
            }
            // The buffer is decoded as UTF-8 only once at the end, so a character whose bytes come
            // from several escapes is rebuilt whole.
            return byteStream.readString(byteStream.size, Charsets.UTF_8);
        }
        String strSubstring = str.substring(i, i2);
        Preconditions.checkExpressionValue(strSubstring, "this as java.lang.String…ing(startIndex, endIndex)");
        return strSubstring;
    }
}
