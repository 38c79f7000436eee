/*
 * Serves many unrelated roles from one class: each constructor sets kind and a delegate, and each
 * instance method casts delegate to the one type it needs, so a method only works on an instance
 * built with that delegate. Software screen drawing runs from invoke, once per window root,
 * through drawViewWithOverlays into compositeTextureViews and transformRectToScreen, all on one
 * shared canvas whose save and restore calls keep translations and clips from leaking between
 * roots. canCapture and checkEligibility gate capture and screen tags in a fixed order: session,
 * manual tag, resumed activity, then window focus. buildUploadPayload turns stored JSON strings
 * and screen payloads into upload JSON, calling buildSessionJson once per screen. Other methods
 * hash an app key into verification URLs, rotate and scale frames, filter request headers, search
 * an event index, keep per-view edge durations, wrap the WebView provider boundary, and post or
 * remove a Choreographer frame callback.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.util.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.Choreographer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeHelper implements WebKitProviderFactory, mi1, SuppressionListener {
    /**
     * Role of this instance. The typed constructors fix it (0, 1, 2, 3, 6, 11, 21, 22) and the int
     * constructors take it from the caller; the methods here do not branch on it, so behaviour
     * follows from which delegate was stored.
     */
    public final int kind;
    /**
     * Role-specific object that each method casts to its own type (Paint, WeakHashMap,
     * FramePipelineConfig, SessionState and others). Calling a method on an instance holding
     * another type throws ClassCastException, and methods that dereference a null delegate throw
     * NullPointerException.
     */
    public Object delegate;
    /** Upload settings (kind 17): the S3 upload config to use; null means the coordinator's. */
    public Object s3Config;
    /** Software draw of window roots (kind 1): the roots, the canvas and bitmap, the renderer, the WebView drawer. */
    private List roots;
    private Canvas canvas;
    private BitmapProcessor renderer;
    private Bitmap bitmap;
    private SuppressedViewDrawer drawer;
    /**
     * Keeps only kind; delegate and s3Config stay null, so a kind-17 instance built this way uses
     * the coordinator's upload config.
     */
    public BridgeHelper(int kind, boolean variant) {
        this.kind = kind;
    }
    public BridgeHelper(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    /**
     * Picks a default delegate from kind: kinds 8, 13, 16, 18, 20 and 23 get a dedicated object,
     * and every other value gets a plain HashMap.
     */
    public BridgeHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8: {
                // Weak keys let views be garbage collected while computeEdgeDurations still keeps
                // the last durations of live ones.
                delegate = new WeakHashMap();
                break;
            }
            case 13: {
                // A single worker thread, so submitted tasks run one at a time in submission
                // order.
                delegate = Executors.newSingleThreadExecutor();
                break;
            }
            case 16: {
                // The nested helper comes from the (int, boolean) constructor, so its s3Config is
                // null.
                delegate = new BitmapScaler(new ConnectivityUtils(), new BridgeHelper(17, false), null);
                break;
            }
            case 18: {
                delegate = ScreenUtils.createBuffer();
                break;
            }
            case 20: {
                // A set backed by a WeakHashMap: members drop out once nothing else references
                // them.
                Set set = Collections.newSetFromMap(new WeakHashMap());
                Intrinsics.checkNotNullExpressionValue(set, "newSetFromMap(...)");
                delegate = set;
                break;
            }
            case 23: {
                // Both file sizes start at zero for a new metrics record.
                Metrics metrics = new Metrics();
                metrics.dataFileSize = 0.0;
                metrics.videoFileSize = 0.0;
                delegate = metrics;
                break;
            }
            default: {
                delegate = new HashMap();
                break;
            }
        }
    }
    public BridgeHelper(HeadersBuilder gestureContentRepository) {
        kind = 11;
        Intrinsics.checkNotNullParameter(gestureContentRepository, "gestureContentRepository");
        this.delegate = gestureContentRepository;
    }
    public BridgeHelper(LogcatHelper logcatHelper, SessionState state) {
        kind = 22;
        this.delegate = state;
    }
    /**
     * compositeTextureViews draws each TextureView bitmap with this delegate as its Paint, so it
     * must run on a kind-2 instance; the flags smooth edges and filter the bitmap when destRect
     * scales it.
     */
    public BridgeHelper(CaptureHelper captureHelper) {
        kind = 2;
        delegate = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
    /**
     * rotateAndScaleFrame reads its target width and height from this config.
     */
    public BridgeHelper(FramePipelineConfig config, EncodingTelemetry encodingTelemetry) {
        kind = 21;
        this.delegate = config;
    }
    public BridgeHelper(ContextualComponent contextualComponent) {
        kind = 6;
        int arg = ComponentDefaults.value;
        this.delegate = contextualComponent;
    }
    /**
     * No core threads, no thread limit, and idle threads stop after 60 seconds; the
     * SynchronousQueue holds no tasks, so each submit reuses an idle thread or starts a new one
     * from threadFactory.
     */
    public BridgeHelper(NamedThreadFactory2 threadFactory) {
        kind = 3;
        delegate = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(), threadFactory);
    }
    /** Kind 1: draws the given window roots (ViewRootData) onto canvas, each at its window frame, when invoked. */
    public BridgeHelper(List roots, Canvas canvas, BitmapProcessor renderer, Bitmap bitmap, SuppressedViewDrawer drawer) {
        kind = 1;
        this.roots = roots;
        this.canvas = canvas;
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.drawer = drawer;
    }
    public BridgeHelper(SideSheetBehavior sideSheetBehavior) {
        kind = 0;
        this.delegate = sideSheetBehavior;
        new DispatchRunnable(this, 19);
    }

    /**
     * Goes through String.valueOf first so the double carries the float's shortest decimal form
     * rather than its binary widening (0.1f becomes 0.1, not 0.10000000149011612). It then rounds
     * half-up to six places with an ENGLISH-locale dot that parseDouble can read back, so
     * 1.2345678f gives 1.234568.
     */
    public static double roundToSixPlaces(float value) {
        String formatted = String.format(Locale.ENGLISH, "%.6f",
                Arrays.copyOf(new Object[]{Double.valueOf(Double.parseDouble(String.valueOf(value)))}, 1));
        return Double.parseDouble(formatted);
    }
    /**
     * Returns 0 for a disabled edge; otherwise the stored value at the edge's ordinal if it is
     * positive, else fallback. With edges {0, 250, 0, 0} and fallback 300, ordinal 1 gives 250 and
     * ordinal 0 gives 300; a null array or an ordinal past the end also gives 300.
     */
    public static long pickEdgeValue(long[] edges, Edge edge, boolean enabled, long fallback) {
        if (!enabled)
            return 0L;
        long selected;
        if (edges != null) {
            int idx = edge.ordinal();
            selected = (idx < 0 || idx > edges.length - 1) ? 0L : edges[idx];
        } else
            selected = 0L;
        return selected > 0L ? selected : fallback;
    }

    /**
     * Returns null instead of throwing when the fragment reports IllegalStateException, after
     * logging an EXCEPTION event with the site and the exception message; callers must handle
     * null.
     */
    public static FragmentTransitionManager getChildFragmentManagerSafe(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        try {
            return fragment.getChildFragmentManager();
        } catch (IllegalStateException e) {
            HashMap context = new HashMap();
            String formattedEvent = "[ #event# ]".replace("#event#", "EXCEPTION");
            context.put("site_of_error", "UXCamFragmentDataBuilder::getChildFragmentManager()");
            context.put("reason", e.getMessage());
            SdkHelpers.logError(formattedEvent, context);
            return null;
        }
    }

    /**
     * Returns two verification URLs for the same region: the first from the SHA-256 of the whole
     * key, the second from the SHA-256 of the key with its region suffix removed.
     */
    public static Pair deriveHashedKeys(String appKeyWithRegion) throws NoSuchAlgorithmException {
        String region;
        String oldKey;
        String[] delimiters;

        Intrinsics.checkNotNullParameter(appKeyWithRegion, "appKeyWithRegion");
        delimiters = new String[]{"-"};
        String delimiter = delimiters[0];
        List split;
        if (delimiter.length() == 0) {
            split = StringsKt.split(appKeyWithRegion, delimiters, false, 0);
        } else {
            // delimiter is the one-character "-", so this branch is the one taken; the list it
            // yields feeds both the region check and the old key.
            split = d91.o0(appKeyWithRegion, delimiter);
        }
        // The last list element, lower-cased with Locale.ROOT so the result does not depend on the
        // device locale, is the candidate region; an empty list leaves region empty, which fails
        // the length check below.
        String detectedRegion = (String)CollectionsKt.lastOrNull(split);
        if (detectedRegion != null) {
            region = detectedRegion.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(region, "toLowerCase(...)");
        } else
            region = "";
        boolean validRegion = false;
        // The candidate is valid only with 2 or 3 characters, all letters or digits: "eu" passes,
        // while "euro" and "e_" fail.
        if (2 <= region.length() && region.length() < 4) {
            for (int i = 0; i < region.length(); i++) {
                if (!(Character.isLetterOrDigit(region.charAt(i)))) {
                    validRegion = false;
                    break;
                }
                validRegion = true;
            }
        }
        // a region suffix is only used when the key really has one; otherwise fall back to "us"
        if (validRegion && split.size() > 1) {
            // The old key is the list without its last element, joined back with "-". With no
            // valid region the old key is the whole key, so both hashes and both URLs come out the
            // same.
            oldKey = CollectionsKt.joinToString(CollectionsKt.dropLast(split, 1), "-", "", "", -1, "...", null);
        } else {
            region = "us";
            oldKey = appKeyWithRegion;
        }

        Charset utf8 = Charsets.UTF_8;
        byte[] bytes = appKeyWithRegion.getBytes(utf8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // The key is hashed as UTF-8 bytes, and the 32 digest bytes are joined as text through
        // SwitchFunction.BYTE_HEX with no separator before d91.u0 is applied.
        byte[] hashBytes1 = MessageDigest.getInstance("SHA-256").digest(bytes);
        Intrinsics.checkNotNull(hashBytes1);
        String key1 = d91.u0(ArraysKt.joinToString(hashBytes1, "", "", "", -1, "...", SwitchFunction.BYTE_HEX));
        byte[] bytes2 = oldKey.getBytes(utf8);
        Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
        byte[] hashBytes2 = MessageDigest.getInstance("SHA-256").digest(bytes2);
        Intrinsics.checkNotNull(hashBytes2);
        String key2 = d91.u0(ArraysKt.joinToString(hashBytes2, "", "", "", -1, "...", SwitchFunction.BYTE_HEX));
        SessionTracker sharedInstance = SessionTracker.instance;
        SessionTracker coordinator = AppHelper.getCoordinator();
        UxCamViewWrapper templates = coordinator.appInfoCache;
        // The template map is built once and cached on the coordinator; later calls reuse whatever
        // appInfoCache holds. Both templates carry {subDomain} and {region} placeholders.
        if (templates == null) {
            templates = new UxCamViewWrapper();
            SessionEnvironment environment = SessionEnvironment.PRODUCTION;
            templates.data = MapsKt.mapOf(
                    new kotlin.Pair("production", "https://{subDomain}.{region}.verifysession.uxcam.com/v4/verify"),
                    new kotlin.Pair("staging", "https://{subDomain}.{region}.uxcamsession.com/v4/verify"));
            coordinator.appInfoCache = templates;
        }
        // Both buildUrl calls get the same region; only the hash differs.
        String urlTemplate = templates.buildUrl(region, key1);
        String oldUrlTemplate = templates.buildUrl(region, key2);
        return new Pair(urlTemplate, oldUrlTemplate);
    }

    /**
     * Order matters: encode must finish before the raw capture and the encoder's output file are
     * deleted. The returned File is only the name video.zip in the capture's parent directory; its
     * existence is not checked here, and a capture with no parent directory yields a relative
     * path.
     */
    public static File encryptAndZipVideo(File rawCapture) throws IOException, JSONException {
        AvcEncoder encoder = new AvcEncoder(rawCapture);
        encoder.encode();
        AppContextHolder.deleteFile(rawCapture);
        AppContextHolder.deleteFile((File) encoder.output);
        HashMap context = new HashMap();
        String formattedEvent = "[ #event# ]".replace("#event#", "Video Encryption Complete");
        context.put("site_of_error", "VideoPostProcessor::processEncryption()");
        SdkHelpers.logInfo(formattedEvent, context);
        return new File(rawCapture.getParentFile(), "video.zip");
    }

    /**
     * Walks the fragment tree depth first. The tracker is created lazily on the coordinator from
     * its screen state and timeline, then reused by later calls.
     */
    public static void notifyResumedFragments(FragmentTransitionManager manager) {
        SessionTracker sharedInstance = SessionTracker.instance;
        SessionTracker coordinator = AppHelper.getCoordinator();
        if (coordinator.uploadTracker == null)
            coordinator.uploadTracker = new FragmentResumeTracker(
                    coordinator.getScreenStateHolder(), coordinator.getTimelineData());
        FragmentResumeTracker tracker = coordinator.uploadTracker;
        Intrinsics.checkNotNull(tracker);

        // Only non-null, resumed fragments that are not nav hosts are reported, and only their
        // children are visited, so a nav host's whole subtree is skipped. The two try blocks are
        // separate, so a failing callback still lets the children be walked, and a failing child
        // manager stops only that branch.
        for (Fragment f : manager.manager.getFragments()) {
            if (f != null && f.isResumed() && !NavHostFragmentChecker.isNavHostFragment(f)) {
                try {
                    tracker.onFragmentResumed(manager, f);
                } catch (Exception ignored) {
                }
                try {
                    FragmentTransitionManager childManager = f.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(childManager, "getChildFragmentManager(...)");
                    notifyResumedFragments(childManager);
                } catch (Exception ignored2) {
                }
            }
        }
    }

    /**
     * Draws one window root onto the canvas, which the caller has already translated to the root's
     * frame.
     */
    public static final void drawViewWithOverlays(BridgeHelper self, Canvas canvas, Bitmap bitmap,
                                                  View view, SuppressedViewDrawer suppressedDrawer,
                                                  SuppressionState overlayConfig) {
        boolean hasDimmingWindow;
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            WindowManager.LayoutParams layoutParams = params instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) params : null;
            // Flag bit 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND; layout params that cannot
            // be read count as no dimming.
            hasDimmingWindow = layoutParams != null && (layoutParams.flags & 2) != 0;
        } catch (Exception e) {
            hasDimmingWindow = false;
        }
        if (hasDimmingWindow) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            WindowManager.LayoutParams layoutParams = params instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) params : null;
            if (layoutParams != null) {
                // The dim is painted before the view, so it darkens only what earlier roots drew:
                // dimAmount 0.6 gives black at alpha 153 over the whole current clip.
                canvas.drawARGB((int) (255 * layoutParams.dimAmount), 0, 0, 0);
            }
        }
        // With a drawer and a suppression state, drawing goes through
        // SuppressedViewDrawer.drawView and only isShown is checked. Otherwise the view must also
        // have alpha above zero and visibility VISIBLE (0) before view.draw is called.
        if (suppressedDrawer != null && overlayConfig != null) {
            if (view.isShown())
                SuppressedViewDrawer.drawView(canvas, view, overlayConfig);
        } else if (view.isShown() && !(view.getAlpha() <= 0.0f) && view.getVisibility() == 0) {
            try {
                view.draw(canvas);
            } catch (Exception viewException) {
                // Draw failures are swallowed so the remaining roots still render; they are logged
                // only when both verbose and debug logging are on.
                Verbose.LogTag logTag6 = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                                "SoftwareDrawRenderer Failed to draw view: " + view.getClass().getSimpleName()
                                + ": " + Log.getStackTraceString(viewException),
                                Verbose.LogLevel.WARNING, logTag6);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        }
        try {
            // TextureViews are composited after the view hierarchy; the last argument tells
            // findSurfaceViews whether a suppression drawer is in use.
            self.compositeTextureViews(canvas, bitmap, view, suppressedDrawer != null);
        } catch (Exception compositeException) {
            Verbose.LogTag logTag3 = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "SoftwareDrawRenderer Failed to composite TextureViews: "
                            + Log.getStackTraceString(compositeException),
                            Verbose.LogLevel.WARNING, logTag3);
                } catch (Exception exc2) {
                    exc2.printStackTrace();
                }
            }
        }
        // Only views listed as parents in the suppression state get the capture pass, clipped to
        // the view's own bounds. If it throws, the clip area is filled red instead of showing
        // content, and restoreToCount undoes the clip either way.
        if (suppressedDrawer != null && overlayConfig != null && overlayConfig.parentViews.contains(view)) {
            int savedCount = canvas.save();
            try {
                canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
                suppressedDrawer.captureViews(canvas, view, overlayConfig, overlayConfig.fadeInWebViews, 1.0f);
            } catch (Exception exc3) {
                canvas.drawColor(Color.RED);
            } finally {
                canvas.restoreToCount(savedCount);
            }
        }
    }

    /**
     * Kind 1: draws every root in order, each translated to its window frame; state is what the
     * drawer hid (null when there is no drawer).
     */
    @Override
    public void invoke(SuppressionState state) {
        for (Object item : roots) {
            ViewRootData root = (ViewRootData) item;
            // Each root gets its own save and restore, so translations do not add up: after a root
            // at frame (0, 63), the next root starts again from the untranslated origin.
            int saveCount = canvas.save();
            try {
                canvas.translate(root.winFrame.left, root.winFrame.top);
                // The renderer's processor supplies the BridgeHelper whose Paint delegate
                // composites the TextureViews.
                drawViewWithOverlays(renderer.getProcessor(), canvas, bitmap, root.view, drawer, state);
            } finally {
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Offsets rect by minus originLocation, maps it through the canvas matrix, and rounds outward
     * so the result covers every partly covered pixel. rect (100, 200, 150, 260) with origin (0,
     * 50) and a 0.5 scale matrix becomes (50, 75, 75, 105).
     */
    public static Rect transformRectToScreen(Rect rect, int[] originLocation, Matrix canvasMatrix) {
        RectF floatRect = new RectF(rect);
        floatRect.offset(-originLocation[0], -originLocation[1]);
        canvasMatrix.mapRect(floatRect);
        return new Rect((int) Math.floor(floatRect.left), (int) Math.floor(floatRect.top),
                (int) Math.ceil(floatRect.right), (int) Math.ceil(floatRect.bottom));
    }

    /**
     * Returns a bit mask with bit n set when probe n finds a colour difference; bitmaps under 48
     * pixels in either dimension return 0. Probes are placed in canvas units (refW and refH, which
     * fall back to the bitmap size when the canvas size is not positive) and scaled into bitmap
     * pixels by scaleX and scaleY.
     */
    public int computeCornerMask(Bitmap bitmap, int canvasWidth, int canvasHeight) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // The delegate must be a MarkerConfig: the cast throws for any other type, and getClass
        // throws for null.
        MarkerConfig config = (MarkerConfig)this.delegate;
        config.getClass();

        if (bmpWidth < 48 || bmpHeight < 48)
            return 0;
        int refW = canvasWidth > 0 ? canvasWidth : bmpWidth;
        int refH = canvasHeight > 0 ? canvasHeight : bmpHeight;
        float scaleX = (float)bmpWidth / refW;
        float scaleY = (float)bmpHeight / refH;
        int detected = 0;

        for (int corner = 0; corner < 8; corner++) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int mx = OverlayDrawable.INITIAL_STATE;
            Intrinsics.checkNotNullParameter(config, "config");
            // Probes 0 to 3 sit 12 units in from the edge and probes 4 to 7 sit 4 units in. corner
            // & 3 picks the corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
            int left = (corner >= 4) ? 4 : 12;
            int col = corner & 3;
            // corners 1 and 3 are measured from the right edge
            if (col != 0 && col != 2)
                left = (refW - left) - 2;
            Intrinsics.checkNotNullParameter(config, "config");
            int probeX = (int)(left * scaleX);
            // corners 2 and 3 are measured from the bottom edge
            int probeY = (int)(((col != 0 && col != 1) ? (refH - 16) : 12) * scaleY);
            Intrinsics.checkNotNullParameter(config, "config");
            // The reference column lies 4 units further in for left probes and 3 units further in
            // for right ones. For probe 5 on a 1080-wide canvas with a 540-wide bitmap, left is
            // 1074, probeX 537 and referenceX 535.
            int referenceX = (int)((left + ((col != 0 && col != 2) ? -3 : 4)) * scaleX);

            // A probe whose reference column falls outside the bitmap is skipped and leaves its
            // bit clear.
            if (referenceX < 0 || referenceX >= w)
                continue;

            boolean found = false;
            // Searches a 5 by 5 pixel window around the probe, comparing each pixel with the
            // reference column on the same row; the first hit ends the search.
            for (int dx = -2; dx < 3; dx++) {
                int px = probeX + dx;
                if (px < 0 || px >= w || px == referenceX)
                    continue;
                for (int dy = -2; dy < 3; dy++) {
                    int py = probeY + dy;
                    if (py < 0 || py >= h)
                        continue;
                    int lhsPixel = bitmap.getPixel(px, py);
                    int rhsPixel = bitmap.getPixel(referenceX, py);
                    // Colour ints are ARGB, so the low byte is blue, bits 16 to 23 are red and
                    // bits 8 to 15 green; diff is the mean of the red and blue differences minus
                    // the green difference. Probe (200, 100, 200) against reference (100, 100,
                    // 100) gives 100, above the threshold of 12.
                    int diff = ((lhsPixel & 0xFF) - (rhsPixel & 0xFF)
                            + ((lhsPixel >> 16 & 0xFF) - (rhsPixel >> 16 & 0xFF)))
                            / 2
                            - ((lhsPixel >> 8 & 0xFF) - (rhsPixel >> 8 & 0xFF));
                    config.getClass();
                    if (diff > 12) {
                        found = true;
                        break;
                    }
                }
                if (found)
                    break;
            }
            if (found)
                detected |= (1 << corner);
        }
        return detected;
    }

    /**
     * This, getStatics and getWebViewFeatures need a WebViewProviderFactoryBoundaryInterface as the delegate.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return BoundaryReflection.castToProxy(
                WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface)this.delegate).createWebView(webView));
    }

    /**
     * Checks run in a fixed order and the first failure is returned: inactive session, session
     * epoch mismatch, manual screens (always allowed), a resumed activity, then window focus.
     */
    public AllowResult canCapture(Activity activity, TagRequest screenType, BitmapScaler tracker2) {
        Intrinsics.checkNotNullParameter(tracker2, "tracker");
        if (!((ConfigState2)this.delegate).active.get())
            return new AllowResult(CaptureCode.SESSION_INACTIVE);
        LifecycleManager mgr = LifecycleManager.instance;
        // A missing LifecycleManager or an epoch of 0 turns the epoch check off; otherwise the
        // request's sessionId must equal the current epoch.
        long epochMismatch = mgr != null ? mgr.epoch.get() : 0L;
        if (epochMismatch > 0L && screenType.sessionId != epochMismatch)
            return new AllowResult(CaptureCode.SESSION_EPOCH_MISMATCH);
        if (screenType.screenType == ScreenType.MANUAL)
            return new AllowResult();
        // Activities are tracked by identity hash code, matching the keys of the tracker's resumed
        // set and focus map.
        int ident = System.identityHashCode(activity);
        if (!((LinkedHashSet)tracker2.resumedActivities).contains(ident))
            return new AllowResult(CaptureCode.ACTIVITY_NOT_RESUMED);
        // Focus is required only when the screen is not AUTO or more than one activity is resumed,
        // so a single resumed activity with an AUTO screen passes without it. The recorded focus
        // is tried first, then the live hasWindowFocus, and an exception from that call counts as
        // no focus.
        if (screenType.screenType != ScreenType.AUTO
                || ((LinkedHashSet)tracker2.resumedActivities).size() > 1) {
            Boolean winFocus = (Boolean)((LinkedHashMap)tracker2.windowFocus).get(ident);
            boolean hasFocus = winFocus != null && winFocus;
            if (!hasFocus) {
                boolean windowHasFocus = false;
                try {
                    windowHasFocus = activity.hasWindowFocus();
                } catch (Exception ignored) {}
                hasFocus = windowHasFocus;
            }
            if (!hasFocus)
                return new AllowResult(CaptureCode.NO_WINDOW_FOCUS);
        }
        return new AllowResult();
    }

    /**
     * canCapture for the screen tagging coordinator's requests (delegate: the SDK state), in the
     * same order: inactive session, then manual tags (always allowed), then the activity must be
     * resumed, then window focus. The coordinator checks the request's epoch itself.
     */
    public TagEligibility checkEligibility(Activity activity, TagRequest request, ExistingUploadHandler focusTracker) {
        if (!((ConfigState2)this.delegate).active.get())
            return new TagEligibility(TagStatus.SESSION_INACTIVE);
        if (request.screenType == ScreenType.MANUAL)
            return new TagEligibility();
        int ident = System.identityHashCode(activity);
        LinkedHashSet resumed = (LinkedHashSet)focusTracker.activeIds;
        if (!resumed.contains(ident))
            return new TagEligibility(TagStatus.ACTIVITY_NOT_RESUMED);
        // As in canCapture, an AUTO request with exactly one resumed activity skips the focus
        // check; otherwise the recorded focus is tried before the coordinator's live check.
        if (request.screenType != ScreenType.AUTO || resumed.size() > 1) {
            Boolean winFocus = (Boolean)((LinkedHashMap)focusTracker.focusById).get(ident);
            boolean hasFocus = winFocus != null && winFocus;
            if (!hasFocus)
                hasFocus = ScreenTaggingCoordinator.hasWindowFocus(activity);
            if (!hasFocus)
                return new TagEligibility(TagStatus.NO_WINDOW_FOCUS);
        }
        return new TagEligibility();
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryReflection.castToProxy(
                StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface)this.delegate).getStatics());
    }

    /**
     * Frames with rotation 2 are turned 90 degrees clockwise into a bitmap with width and height
     * swapped, then scaled to the config's width and height; a null bitmap returns the packet
     * unchanged.
     */
    public FramePacket rotateAndScaleFrame(FramePacket packet) {
        Bitmap source = packet.bitmap;
        if (source == null) return packet;

        Bitmap rotated = source;
        if (packet.rotation == 2) {
            int rotW = source.getHeight();
            int rotH = source.getWidth();
            Bitmap.Config bitCfg = source.getConfig();
            rotated = Bitmap.createBitmap(rotW, rotH,
                    bitCfg != null ? bitCfg : Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(rotated, "createBitmap(...)");
            Matrix mx = new Matrix();
            // setRotate(90) sends (x, y) to (-y, x), and the translation by rotW brings it back
            // onto the bitmap: a 1080 x 2400 frame becomes 2400 x 1080, and its top-left pixel
            // lands at the top-right.
            mx.setRotate(90);
            mx.postTranslate(rotW, 0.0f);
            try {
                Canvas c = new Canvas(rotated);
                c.drawBitmap(source, mx, null);
            } catch (Exception drawError) {
                // If drawing fails, the new bitmap is freed and the unrotated source is used.
                rotated.recycle();
                rotated = source;
            }
        }

        FramePipelineConfig cfg = (FramePipelineConfig)this.delegate;
        int targetW = cfg.width, targetH = cfg.height;
        Bitmap resized;
        // No scaling happens when the size already matches; an OutOfMemoryError while scaling
        // keeps the rotated bitmap at its own size.
        if (rotated.getWidth() == targetW && rotated.getHeight() == targetH)
            resized = rotated;
        else {
            try {
                resized = Bitmap.createScaledBitmap(rotated, targetW, targetH, true);
                Intrinsics.checkNotNull(resized);
            } catch (OutOfMemoryError oom) {
                resized = rotated;
            }
        }
        // The intermediate rotated bitmap is freed only when it is neither the source nor the
        // bitmap being returned.
        if (rotated != source && rotated != resized && !rotated.isRecycled())
            rotated.recycle();
        // When the returned bitmap differs from the source, the source is passed with the pooled
        // bitmap to AnalyticsUtils.recycleBitmap; the two copyWith calls differ only in their
        // final argument.
        if (resized != source) {
            AnalyticsUtils.recycleBitmap(packet.pooledBitmap, source);
            FrameState state = FrameState.CAPTURED;
            return FramePacket.copyWith(packet, 0L, resized, 0L, 0L, null, 114173);
        }
        FrameState sameState = FrameState.CAPTURED;
        return FramePacket.copyWith(packet, 0L, resized, 0L, 0L, null, 130557);
    }

    /**
     * Builds a JSON array of key and value objects, both lower-cased in the ENGLISH locale. A
     * header is dropped when any Pattern in the delegate's store finds a match anywhere in its
     * lower-cased name, and values are never checked; a pattern "auth" drops "Authorization"
     * because the name is lower-cased first.
     */
    public JSONArray filterHeaders(Headers headerList) {
        JSONArray output = new JSONArray();

        for (Pair entry : headerList) {
            JSONObject entry2 = new JSONObject();
            String name = ((String)entry.first).toLowerCase(Locale.ENGLISH);
            String value = ((String)entry.second).toLowerCase(Locale.ENGLISH);
            try {
                entry2.put("key", name);
                entry2.put("value", value);
            } catch (JSONException e) {}

            boolean blocked = false;
            ArrayList blocklist = (ArrayList)((SessionUploadManager)this.delegate).store;
            for (Object blockPattern : blocklist) {
                if (((Pattern)blockPattern).matcher(name).find(0))
                    blocked = true;
                blockPattern.toString();
            }
            if (!blocked)
                output.put(entry2);
        }
        return output;
    }
    /**
     * Only the URL's host goes into requestUrl, not its path or query. Status, timings and sizes
     * are fixed at -1, protocol and throwableMessage at empty strings, and the headers come from
     * filterHeaders.
     */
    public JSONObject toRequestJson(Request request) {
        String host = ((HttpUrl)request.url).h().getHost();
        Iterator iter = ((List)((SessionUploadManager)this.delegate).holder)
                .iterator();
        if (iter.hasNext()) {
            iter.next().getClass();
            throw new ClassCastException();
        }
        String httpVerb = (String)request.method;
        JSONObject result = new JSONObject();
        try {
            result.put("protocol", "");
            result.put("requestUrl", host);
            result.put("httpVerb", httpVerb);
            result.put("httpStatusCode", "-1");
            result.put("callDurationMs", -1);
            result.put("responseSizeBytes", -1);
            result.put("sentRequestAt", -1);
            result.put("receivedResponseAt", -1);
            result.put("requestHeaders",
                    filterHeaders((Headers)request.headers));
            result.put("throwableMessage", "");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return result;
    }

    /**
     * Builds one screen's JSON: the cor gesture array, at and vt times rounded to six places, an
     * activity name, an optional cid and tb, and fd fragment data. The delegate must be the
     * SessionState given to the kind-22 constructor.
     */
    public JSONObject buildSessionJson(TimelineScreenPayload screenPayload,
                                       float adjustedViewedTime,
                                       float adjustedAppearedTime,
                                       float dataTimeOffset) throws JSONException {
        SessionState sessState = (SessionState)this.delegate;
        JSONObject sessionJson = new JSONObject();

        List gestureData = screenPayload.gestures;
        String tagBundle = screenPayload.tagger;
        String navigation = screenPayload.activityName;

        JSONArray gestureList = new JSONArray();
        for (Object item : gestureData) {
            TimelineGesturePayload gesture = (TimelineGesturePayload)item;
            float gestureTime = gesture.timeSeconds;
            String actionJson = gesture.screenActionJson;
            int gestureType = gesture.gesture;

            // Gesture times are made relative to dataTimeOffset. Gestures at or before it are
            // dropped unless their type is 10, which is kept with its time clamped to 0; with an
            // offset of 2.0, a gesture at 1.5 is dropped and one at 3.25 is written as 1.25.
            float relativeTime = gestureTime - dataTimeOffset;
            if (relativeTime <= 0.0f && gestureType != 10)
                continue;

            // Entry positions are fixed: x, y, orientation, type, responsive flag (1 or 0), time,
            // trail, rage flag, screen action object.
            JSONArray gestureEntry = new JSONArray();
            gestureEntry.put(gesture.touchX);
            gestureEntry.put(gesture.touchY);
            gestureEntry.put(gesture.orientation);
            gestureEntry.put(gestureType);
            gestureEntry.put(gesture.responsive ? 1 : 0);
            gestureEntry.put(roundToSixPlaces(relativeTime < 0.0f ? 0.0f : relativeTime));

            ArrayList trailPoints = gesture.trail;
            JSONArray trailArray = new JSONArray();
            for (Object pt : trailPoints) {
                TrailPoint point = (TrailPoint)pt;
                JSONArray ptEntry = new JSONArray();
                ptEntry.put(point.label);
                // Trail point times are shifted by the same offset but not clamped, so they can be
                // negative.
                ptEntry.put(roundToSixPlaces(point.timeSeconds - dataTimeOffset));
                ptEntry.put(point.touchX);
                ptEntry.put(point.touchY);
                trailArray.put(ptEntry);
            }
            gestureEntry.put(trailArray);
            gestureEntry.put(gesture.rage ? 1 : 0);

            // include screen action if present
            Object actionObj;
            // Null or empty action text gives an empty object; malformed text throws JSONException
            // out of this method.
            if (actionJson == null || actionJson.length() == 0)
                actionObj = new JSONObject();
            else
                actionObj = new JSONObject(actionJson);
            gestureEntry.put(actionObj);
            gestureList.put(gestureEntry);
        }

        sessionJson.put("cor", gestureList);
        sessionJson.put("at", roundToSixPlaces(adjustedViewedTime));
        sessionJson.put("vt", roundToSixPlaces(adjustedAppearedTime));
        sessionJson.put("an", navigation);

        Number contextId = screenPayload.contextId;
        if (contextId != null)
            sessionJson.put("cid", contextId.longValue());
        // tagger must be non-null; an empty tag bundle leaves tb out.
        if (tagBundle.length() > 0)
            sessionJson.put("tb", tagBundle);

        // fragment data
        Object fragmentJson = new JSONObject();
        // Fragment data comes from the first listener whose tagScreenName equals the activity
        // name; with no match, fd stays an empty object.
        CopyOnWriteArrayList listeners = ((SessionData)sessState.dataRef.value).listeners;
        Intrinsics.checkNotNull(listeners);
        UXCamFragmentDataAssociate listener = null;
        for (Object item : listeners) {
            UXCamFragmentDataAssociate candidate = (UXCamFragmentDataAssociate)item;
            String tagName = candidate != null ? candidate.tagScreenName : null;
            if (Intrinsics.areEqual(tagName, navigation)) {
                listener = candidate;
                break;
            }
        }
        if (listener != null) {
            UXCamFragmentData fragData = listener.uxCamFragmentData;
            if (fragData != null)
                fragmentJson = fragData.toJson(sessState, navigation);
        }
        sessionJson.put("fd", fragmentJson);
        return sessionJson;
    }

    public ResultHolder getResultHolder() {

        return (ResultHolder)((AtomicReference)((AvcEncoder)this.delegate).resultRef).get();
    }

    @Override
    public String[] getWebViewFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface)this.delegate).getSupportedFeatures();
    }

    /**
     * Binary search over the delegate's event index by (timestamp, sequence), which must be sorted
     * ascending on that pair. Only an exact match counts, and the entry just before it becomes the
     * predecessor: with timestamps 10, 20, 30 and a target equal to the entry at 30, the
     * predecessor is the entry at 20. No match, or a match at index 0, gives none.
     */
    public NavigationRecord findNearestEvent(SessionEvent2 target) {
        List eventList = ((SessionSink)this.delegate).eventIndex.entries;
        int low = 0, high = eventList.size() - 1;
        int insertionPoint = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            SessionEvent2 candidate = (SessionEvent2)eventList.get(mid);
            int result;
            if (candidate.timestamp == target.timestamp)
                result = candidate.sequence < target.sequence ? -1
                          : candidate.sequence == target.sequence ? 0 : 1;
            else
                result = candidate.timestamp < target.timestamp ? -1
                          : candidate.timestamp == target.timestamp ? 0 : 1;
            if (result == 0) {
                insertionPoint = mid;
                break;
            }
            if (result < 0)
                low = mid + 1;
            else
                high = mid - 1;
        }
        SessionEvent2 nearest = insertionPoint > 0
                ? (SessionEvent2)eventList.get(insertionPoint - 1) : null;

        // if nearest sequence is 0, consider it not valid
        if (nearest != null && nearest.sequence == 0L)
            nearest = null;
        long resultSequence = target.sequence;
        String currentName = target.name;

        String secondaryName = null;
        // set secondary name if different
        if (nearest != null) {
            String candidateName = nearest.name;
            // The predecessor's name becomes the secondary name only when it is non-null and
            // differs from the target's.
            if (candidateName != null && !candidateName.equals(currentName))
                secondaryName = candidateName;
        }
        OcclusionInfo metaData = target.meta;
        Iterable tagList = target.tags;
        List filteredTags = new ArrayList();
        for (Object tagObj : tagList) {
            String tag = (String)tagObj;
            // Tags for which d91.i0 returns true are dropped; if none remain, the list falls back
            // to the target's own name.
            if (!d91.i0(tag))
                filteredTags.add(tag);
        }
        if (filteredTags.isEmpty())
            filteredTags = CollectionsKt.listOf(target.name);
        return new NavigationRecord(resultSequence, currentName, secondaryName, metaData, filteredTags);
    }

    /**
     * Event, data and extra strings are each parsed as a JSON object. One malformed string throws
     * JSONException out of the whole call, while a failing screen only falls back to a minimal
     * object.
     */
    public SessionUploadPayloadJson buildUploadPayload(SessionUploadPayload uploadPayload) throws JSONException {

        // parse event JSON strings
        Object telemetryValue = uploadPayload.eventJsons;
        JSONArray events = new JSONArray();
        for (Object item : (List)telemetryValue) {
            String jsonStr = (String)item;
            JSONObject obj = new JSONObject(jsonStr);
            events.put(obj);
        }

        // serialize screens
        ArrayList screens = uploadPayload.screenPayloads;
        JSONArray screenArray = new JSONArray();
        TimelineScreenPayload firstScreen = (TimelineScreenPayload)CollectionsKt.firstOrNull(screens);
        if (firstScreen != null) {
            float f = firstScreen.viewedTimeSeconds - 0.0f;
            int sign = f < 0.0f ? -1 : f == 0.0f ? 0 : 1;
        }
        int index = 0;
        for (Object item : screens) {
            TimelineScreenPayload itPayload = (TimelineScreenPayload)item;
            boolean isFirst = (index == 0);
            boolean isLast = (index == CollectionsKt.getLastIndex(screens));
            // All three branches give viewedTimeSeconds, since the offsets are 0. The screen's
            // appearedTimeSeconds goes into buildSessionJson's first time slot (written as at) and
            // viewedTimeSeconds into the second (vt), each clamped at 0.
            float offsetTime = 0.0f;
            float viewedSeconds;
            if (isFirst)
                offsetTime = itPayload.viewedTimeSeconds - 0.0f;
            else if (isLast)
                offsetTime = itPayload.viewedTimeSeconds + 0.0f;
            else
                offsetTime = itPayload.viewedTimeSeconds;
            viewedSeconds = itPayload.appearedTimeSeconds - 0.0f;
            String tagBundle = itPayload.tagger;
            // adjust negative times
            if (viewedSeconds < 0.0f)
                viewedSeconds = 0.0f;
            if (offsetTime < 0.0f)
                offsetTime = 0.0f;
            JSONObject screenJson;
            try {
                // A dataTimeOffset of 0 keeps gesture times as stored, so only gestures at times
                // above 0, or of type 10, survive.
                screenJson = buildSessionJson(itPayload, viewedSeconds, offsetTime, 0.0f);
            } catch (Exception e) {
                // The fallback keeps the same keys with an empty gesture array and empty fragment
                // data, so the screen array still holds one entry per screen, in order.
                screenJson = new JSONObject();
                screenJson.put("cor", new JSONArray());
                screenJson.put("at", roundToSixPlaces(viewedSeconds));
                screenJson.put("vt", roundToSixPlaces(offsetTime));
                screenJson.put("an", itPayload.activityName);
                Number contextId = itPayload.contextId;
                if (contextId != null)
                    screenJson.put("cid", contextId.longValue());
                if (tagBundle.length() > 0)
                    screenJson.put("tb", tagBundle);
                screenJson.put("fd", new JSONObject());
            }
            screenArray.put(screenJson);
            index++;
        }

        // parse data JSON strings
        Object rawFrameData = uploadPayload.dataJsons;
        JSONArray timelineData = new JSONArray();
        for (Object item : (List)rawFrameData) {
            String jsonStr = (String)item;
            JSONObject obj2 = new JSONObject(jsonStr);
            timelineData.put(obj2);
        }

        Object errorRecords = uploadPayload.extraJsons;
        JSONArray extraArray = new JSONArray();
        for (Object item : (List)errorRecords) {
            String item2 = (String)item;
            JSONObject obj3 = new JSONObject(item2);
            extraArray.put(obj3);
        }
        JSONObject schemaJson = ViewUtils2.Companion.toJsonRules((List)uploadPayload.rules);
        return new SessionUploadPayloadJson(events, screenArray, timelineData, extraArray, schemaJson);
    }

    /**
     * Removes the posted callback, if any, and clears delegate; a second call finds null and only
     * clears again.
     */
    public void stopFrameCallback() {
        ProfileInstallFrameCallback cb = (ProfileInstallFrameCallback)this.delegate;
        if (cb != null)
            Choreographer.getInstance().removeFrameCallback(cb);
        this.delegate = null;
    }

    /**
     * Replaces delegate without removing a callback posted earlier, so stopFrameCallback must run
     * first if one may still be pending. The call must come from a thread with a Looper, since
     * Choreographer.getInstance is per thread.
     */
    public void startFrameCallback(Supplier frameConsumer) {
        delegate = new ProfileInstallFrameCallback(frameConsumer);
        Choreographer.getInstance().postFrameCallback(
                (ProfileInstallFrameCallback)this.delegate);
    }

    /**
     * Installs WindowCallbackWrapper on the window that owns view: the activity's window when view
     * is its decor view or lies inside it, otherwise the Window read reflectively from the view
     * class's mWindow field. A missing field or a non-Window value installs nothing, and any
     * throwable is logged rather than propagated.
     */
    public void releaseWindow(View view, Activity hostActivity) {
        try {
            Window hostWindow = hostActivity.getWindow();
            View rootView = hostWindow != null
                    ? hostActivity.getWindow().getDecorView() : null;
            if (view == rootView || view.getRootView() == rootView) {
                WindowCallbackWrapper.install(hostActivity.getWindow());
                return;
            }
            ((ScreenshotStateHolder)this.delegate).getClass();
            ConcurrentHashMap fieldMap = ReflectionUtils.fieldCache;
            Object foundWindow = null;
            try {
                foundWindow = ReflectionUtils.findField("mWindow", view.getClass(), false)
                        .get(view);
            } catch (Throwable ignored) {}
            if (foundWindow instanceof Window)
                WindowCallbackWrapper.install((Window) foundWindow);
        } catch (Throwable errThrowable) {
            Verbose.debugE(new ImportErrorLog(errThrowable, 9), Verbose.LogTag.DEFAULT);
        }
    }

    /**
     * Computes each edge's duration with pickEdgeValue against the array stored for this view,
     * then stores the new array. A stored positive value sticks while the edge stays enabled: a
     * first call with minDuration 300 stores 300, and a later call with 500 still returns 300.
     * Disabling an edge stores 0, so re-enabling it picks up that call's minDuration.
     */
    public long[] computeEdgeDurations(View view, boolean trackTop, boolean trackBottom,
                                       long minDuration, boolean trackLeft, boolean trackRight) {
        WeakHashMap durationMap = (WeakHashMap)this.delegate;
        Object raw = durationMap.get(view);
        long[] existingDurations = (long[])raw;
        int edgeCount = Edge.values().length;
        long[] outDurations = new long[edgeCount];

        Edge edgeTop = Edge.TOP;
        outDurations[edgeTop.ordinal()] = pickEdgeValue(existingDurations,
                edgeTop, trackTop, minDuration);
        Edge edgeBottom = Edge.BOTTOM;
        outDurations[edgeBottom.ordinal()] = pickEdgeValue(existingDurations,
                edgeBottom, trackBottom, minDuration);
        Edge edgeLeft = Edge.LEFT;
        outDurations[edgeLeft.ordinal()] = pickEdgeValue(existingDurations,
                edgeLeft, trackLeft, minDuration);
        Edge edgeRight = Edge.RIGHT;
        outDurations[edgeRight.ordinal()] = pickEdgeValue(existingDurations,
                edgeRight, trackRight, minDuration);
        durationMap.put(view, outDurations);
        return outDurations;
    }
    /**
     * Draws TextureView content, which view.draw on a software canvas leaves blank, into the
     * canvas at each texture's offset from container.
     */
    public void compositeTextureViews(Canvas canvas, Bitmap target, View container,
                                             boolean lifecyclePassed) {
        ArrayList surfaceViews = CaptureUtils.findSurfaceViews(container, lifecyclePassed);
        ArrayList textureList = new ArrayList();

        // filter TextureView instances
        for (Object vwObj : surfaceViews) {
            if (vwObj instanceof TextureView) {
                textureList.add(vwObj);
            }
        }
        if (textureList.isEmpty()) {
            return;
        }
        int[] pos = new int[2];
        container.getLocationOnScreen(pos);
        // The matrix is read once, before any texture is drawn, so occluder rects are mapped with
        // the transform the caller set up, including invoke's window-frame translation.
        Matrix originalMatrix = canvas.getMatrix();
        Intrinsics.checkNotNullExpressionValue(originalMatrix, "getMatrix(...)");

        for (Object texObj : textureList) {
            TextureView texture = (TextureView)texObj;
            Bitmap texBitmap = CompatHelper.captureBitmap(texture);
            if (texBitmap == null) continue;
            try {
                int[] srcPos = new int[2];
                texture.getLocationOnScreen(srcPos);
                // destRect is the texture's screen position minus the container's, which puts it
                // in container coordinates and matches the caller's translated canvas.
                float left = srcPos[0] - pos[0];
                float top = srcPos[1] - pos[1];
                RectF destRect = new RectF(left, top,
                        left + texture.getWidth(),
                        top + texture.getHeight());
                Object overlapObj;
                try {
                    // Rects of views covering the texture are mapped into canvas coordinates; if
                    // finding them fails, an empty list is used instead.
                    Iterable overlapRects = CaptureUtils.findOccludingRects(container, texture);
                    ArrayList mappedRects = new ArrayList(
                            CollectionsKt.collectionSizeOrDefault(overlapRects, 10));
                    overlapObj = mappedRects;
                    for (Rect r : (Iterable<Rect>)overlapRects) {
                        mappedRects.add(transformRectToScreen(r, pos, originalMatrix));
                    }
                } catch (Throwable t) {
                    overlapObj = SdkHelpers.wrapFailure(t);
                }
                if (overlapObj instanceof FailureResult2)
                    overlapObj = EmptyList.INSTANCE;
                List overlapList = (List)overlapObj;
                // The target's areas under those rects go to cropBitmaps before the texture is
                // drawn and to drawBitmaps after it, so the order is crop, texture, then redraw.
                ArrayList cropped = ViewUtils3.cropBitmaps(target, overlapList);
                canvas.drawBitmap(texBitmap, null, destRect, (Paint)this.delegate);
                ViewUtils3.drawBitmaps(target, cropped);
            } finally {
                // Each captured texture bitmap is recycled after use, even when drawing throws.
                texBitmap.recycle();
            }
        }
    }

    /** Logs, on the verify tag, a verification of the app key that failed, with its kind and message. */
    public void logFormatted(String appKey, String kindName, VerificationFailure failure) {
        if (Verbose.verboseEnabled) {
            Verbose.Companion.logInternal("Verification failed for app key " + appKey + ": " + kindName + " ("
                    + failure.errorMessage + ", result code " + failure.resultCode + ")",
                    Verbose.LogLevel.ERROR, Verbose.LogTag.VERIFY);
        }
    }

    /** Logs, on the verify tag, a verification of the app key that succeeded, with the settings it gave. */
    public void logSessionVerified(String appKey, VerifiedSettings settings, SettingsSuccessResult result) {
        if (Verbose.verboseEnabled) {
            Verbose.Companion.logInternal("Session verified for app key " + appKey + ", session id "
                    + result.getVerifiedSettingsId() + ", settings " + settings,
                    Verbose.LogLevel.INFO, Verbose.LogTag.VERIFY);
        }
    }
}
