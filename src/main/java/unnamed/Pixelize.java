package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The window capture of the bitmap frame source: draws the root views of an activity's windows,
 * each at its place on screen, into one bitmap the size of the activity's window, on the main
 * thread. A window whose mask flags (ScreenActionConfig.applyMask) share a bit with the capture's
 * mask flags is drawn as a solid block instead of its content; a WebView shows its page's DOM frame.
 */
public final class Pixelize {
    public static volatile Pixelize instance;

    /** The context the capture runs for; null for the shared instance. */
    public final Context context;

    public Pixelize(Context context) {
        this.context = context;
    }

    public static Pixelize getInstance() {
        Pixelize current = instance;
        if (current == null) {
            synchronized (Pixelize.class) {
                current = instance;
                if (current == null) {
                    current = new Pixelize(null);
                    instance = current;
                }
            }
        }
        return current;
    }

    /** A capturer for the given (application) context. */
    public Pixelize forContext(Context context) {
        return new Pixelize(context);
    }

    /**
     * Captures the windows on the main thread (at once when called on it) and hands the result to
     * callback as (bitmap or null, tag, null: the bitmap is the caller's to recycle). A capture
     * given up (state 1) before it draws delivers no bitmap. The handle's task completes after the
     * callback.
     */
    public CaptureHandle capture(final Activity activity, final List windows, final int captureFlags, final int maskFlags,
            final String tag, final Function3 callback) {
        final CaptureHandle handle = new CaptureHandle();
        Runnable draw = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The WebViews of the captured windows record their page (WebViewDomRecorder).
                    ArrayList webViews = new ArrayList();
                    for (Object item : windows) {
                        if (((WindowItem) item).rootView != null) {
                            ScreenUtils.collectWebViews(((WindowItem) item).rootView, webViews);
                        }
                    }
                    for (Object webView : webViews) {
                        WebViewDomRecorder.injectDomRecorder((WebView) webView, activity);
                    }
                    if (handle.state.get() == 0) {
                        bitmap = drawWindows(activity, windows, maskFlags, tag);
                    }
                } catch (Throwable ignored) {
                    bitmap = null;
                }
                try {
                    callback.invoke(bitmap, tag, null);
                } finally {
                    handle.task.makeCompleting(Unit.INSTANCE);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            draw.run();
        } else {
            new Handler(Looper.getMainLooper()).post(draw);
        }
        return handle;
    }

    /**
     * Draws the windows through the software draw of SuppressedViewDrawer: its drawer holds the
     * current DOM frame of each WebView (WebViewDomRecorder), which BridgeHelper kind 1 draws in
     * the WebView's place while suppressWhile hides the WebViews. The drawer is closed afterwards.
     */
    private static Bitmap drawWindows(Activity activity, List windows, int maskFlags, String tag) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        ScreenActionConfig config = AppHelper.getCoordinator().getScreenActionConfig();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Window frames are on screen; the bitmap starts at the activity window's origin.
        canvas.translate(-origin[0], -origin[1]);
        ArrayList roots = new ArrayList();
        for (Object item : windows) {
            roots.add(((WindowItem) item).rootView);
        }
        // The drawer's flag (DispatchLambda kind 1): WebViews fade in on a screen with a stored rule.
        DispatchLambda flag = new DispatchLambda(1, new ActivityRecord(new ActivityRecord.Options(false)),
                tag == null ? Collections.emptyList() : Collections.singletonList(tag));
        SuppressedViewDrawer drawer = (SuppressedViewDrawer) AnalyticsUtils.runBlockingDefault(
                (scope, k) -> SuppressedViewDrawer.factory.create(roots, flag, (Continuation4) k));
        try {
            AnalyticsUtils.runBlockingDefault((scope, k) -> drawer.fadeIn(1.0f, (Continuation4) k));
            BitmapProcessor renderer = new BitmapProcessor(RideOfferUtil.getInstance().getDispatcher());
            for (Object item : windows) {
                ViewRootData root = ((WindowItem) item).root;
                if (root.view == null || root.view.getWidth() <= 0 || root.view.getHeight() <= 0) {
                    continue;
                }
                if ((config.maskFlagsOf(root.view) & maskFlags) != 0) {
                    int save = canvas.save();
                    canvas.clipRect(root.winFrame);
                    canvas.drawColor(Color.BLACK);
                    canvas.restoreToCount(save);
                } else {
                    drawer.suppressWhile(new ArrayList(Collections.singletonList(root.view)), new ErrorCallback(
                            new BridgeHelper(Collections.singletonList(root), canvas, renderer, bitmap, drawer), 7));
                }
            }
        } finally {
            drawer.close();
        }
        return bitmap;
    }
}
