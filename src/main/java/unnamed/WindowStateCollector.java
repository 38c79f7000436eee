/*
 * Coroutine body with two modes chosen by kind. Kind 0 checks a capture's windows: it finds the
 * first Flutter view among the window roots and, when flag is set, grades whether the activity
 * window is a single full-window Flutter surface. It also reads resize state from the Flutter
 * delegate and returns everything in a WindowCheckResult. Kind 1 decodes a cached frame from a
 * string and adds it to a set when decoding succeeds. create copies the fields into a fresh
 * instance, and invoke runs that instance at once with Unit; neither body suspends, so the result
 * comes back directly.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

import io.flutter.embedding.android.FlutterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class WindowStateCollector extends SuspendLambda implements Function2 {

    /**
     * 0 selects the window check and any other value the frame decode; create keeps 0 and maps
     * every other value to 1.
     */
    public final int kind;

    /**
     * CaptureOptions for kind 0; the encoded frame string for kind 1.
     */
    public final Object subject;

    /**
     * For kind 0, whether eligibility is computed; for kind 1, passed straight to decode.
     */
    public final boolean flag;

    /**
     * FrameCaptureController for kind 0; the Set that collects decoded frames for kind 1.
     */
    public final Object owner;

    public WindowStateCollector(Object subject, boolean flag, Object owner, Continuation4 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
        this.owner = owner;
    }

    @Override
    public final Continuation4 create(Object obj, Continuation4 completion) {
        // The obj argument is ignored; the copy differs from this instance only in its completion.
        switch (this.kind) {
            case 0:
                return new WindowStateCollector(this.subject, this.flag, this.owner, completion, 0);
            default:
                return new WindowStateCollector(this.subject, this.flag, this.owner, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((WindowStateCollector) create((CoroutineContextProvider) obj, (Continuation4) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((WindowStateCollector) create((CoroutineContextProvider) obj, (Continuation4) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                FrameCaptureController controller = (FrameCaptureController) this.owner;
                ResizeChecker resizeChecker = controller.frameCache;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                CaptureOptions captureOptions = (CaptureOptions) this.subject;
                List<ViewRootData> viewRoots = captureOptions.windows;
                // Gathers the root view of each window, keeping the order of
                // captureOptions.windows.
                ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(viewRoots, 10));
                for (ViewRootData viewRootData : viewRoots) {
                    arrayList.add(viewRootData.view);
                }
                View view;
                Iterator it = arrayList.iterator();
                // Stops at the first root in which findFlutterView finds a view; view stays null
                // if none does.
                while (true) {
                    if (!it.hasNext()) {
                        view = null;
                        break;
                    }
                    view = AnalyticsUtils.findFlutterView((View) it.next());
                    if (view != null) {
                        break;
                    }
                }
                boolean z = this.flag;
                Eligibility windowState = null;
                // Eligibility is computed only when flag is set, otherwise windowState stays null.
                // The checks run in order, and the first failure yields an Ineligible carrying its
                // reason.
                if (z) {
                    Object excludedClasses = ViewInspector.excludedViewClasses;
                    Eligibility state;
                    // Exactly one window is required; for example, two windows give the reason
                    // windows_2.
                    if (viewRoots.size() != 1) {
                        state = new Ineligible("windows_" + viewRoots.size());
                    } else {
                        ViewRootData viewRootData = viewRoots.get(0);
                        Window window = captureOptions.getActivity().getWindow();
                        View decorView = window == null ? null : window.peekDecorView();
                        // peekDecorView does not create a decor view, so a window whose decor is
                        // not yet built reports no_decor.
                        if (decorView == null) {
                            state = new Ineligible("no_decor");
                        } else if (viewRootData.view.getRootView() != decorView.getRootView()) {
                            state = new Ineligible("root_not_activity");
                        } else {
                            Rect rect = ViewInspector.getScreenRect(decorView);
                            if (rect.isEmpty()) {
                                state = new Ineligible("empty_window");
                            } else {
                                ArrayList flutterViews = new ArrayList();
                                // The collected list must hold exactly one view; an empty list,
                                // for example, gives flutter_views_0.
                                ViewInspector.collectViewsOfType(decorView, flutterViews);
                                if (flutterViews.size() != 1) {
                                    state = new Ineligible("flutter_views_" + flutterViews.size());
                                } else {
                                    View flutterView = (View) flutterViews.get(0);
                                    if (!flutterView.isShown()) {
                                        state = new Ineligible("flutter_hidden");
                                    } else {
                                        boolean attached = false;
                                        // isShown is already true here. A failed cast or engine
                                        // query counts as detached rather than propagating.
                                        if (flutterView.isShown()) {
                                            try {
                                                attached = ((FlutterView) flutterView).getAttachedFlutterEngine() != null;
                                            } catch (Throwable ignored) {
                                                attached = false;
                                            }
                                        }
                                        if (!attached) {
                                            state = new Ineligible("flutter_detached");
                                        } else {
                                            Rect flutterRect = ViewInspector.getScreenRect(flutterView);
                                            // The Flutter view's screen rect must lie entirely
                                            // inside the window rect.
                                            if (!rect.contains(flutterRect)) {
                                                state = new Ineligible("outside_window");
                                            } else {
                                                // Areas are computed in double, so width times
                                                // height cannot overflow int. For example, a
                                                // 1080x1600 Flutter view in a 1080x2400 window gives
                                                // 0.667, below 0.75, so partial_window.
                                                double flutterArea = ((double) flutterRect.width()) * flutterRect.height();
                                                double windowArea = ((double) rect.width()) * rect.height();
                                                if (flutterArea / windowArea < 0.75d) {
                                                    state = new Ineligible("partial_window");
                                                } else {
                                                    // A non-null description of a blocking view becomes
                                                    // the reason itself.
                                                    String blocker = ViewInspector.describeBlockingView(decorView, flutterView);
                                                    if (blocker != null) {
                                                        state = new Ineligible(blocker);
                                                    } else {
                                                        // Collects the decor's visible status-bar and
                                                        // navigation-bar backgrounds with their screen rects
                                                        // and colours for the ReadyResult; a decor that is
                                                        // not a ViewGroup gives an empty list.
                                                        ViewGroup viewGroup = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
                                                        List fills;
                                                        if (viewGroup == null) {
                                                            fills = EmptyListHolder.INSTANCE;
                                                        } else {
                                                            ArrayList barFills = new ArrayList();
                                                            int childCount = viewGroup.getChildCount();
                                                            for (int i = 0; i < childCount; i++) {
                                                                View child = viewGroup.getChildAt(i);
                                                                Preconditions.checkNotNull(child);
                                                                // Visibility 0 is View.VISIBLE; children with zero
                                                                // width or height are skipped.
                                                                if (child.getVisibility() == 0 && child.getWidth() > 0 && child.getHeight() > 0) {
                                                                    int id = child.getId();
                                                                    if (id == android.R.id.statusBarBackground || id == android.R.id.navigationBarBackground) {
                                                                        // Defaults to opaque black (0xFF000000) when the
                                                                        // background is not a ColorDrawable.
                                                                        int color = -16777216;
                                                                        Drawable background = child.getBackground();
                                                                        ColorDrawable colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;
                                                                        if (colorDrawable != null) {
                                                                            color = colorDrawable.getColor();
                                                                        }
                                                                        Rect childRect = ViewInspector.getScreenRect(child);
                                                                        barFills.add(new BarFill(childRect, color));
                                                                    }
                                                                }
                                                            }
                                                            fills = barFills;
                                                        }
                                                        // All checks passed; the result carries the window
                                                        // rect, the Flutter rect and the bar fills, which
                                                        // may be empty.
                                                        state = new ReadyResult(rect, flutterRect, fills);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    windowState = state;
                }
                ResizeResult resizeResult = null;
                // Resize data is read only when a Flutter view was found. The DelegateRegistry
                // singleton is created lazily if it is absent, and the same step repeats below.
                if (view != null) {
                    Geometry geometry = FrameCaptureController.readWindowState(controller, captureOptions);
                    resizeChecker.getClass();
                    if (DelegateRegistry.instance == null) {
                        DelegateRegistry.instance = new DelegateRegistry();
                    }
                    DelegateRegistry registry = DelegateRegistry.instance;
                    Preconditions.checkNotNull(registry);
                    CrossPlatformDelegate.ResizeState resizeState = registry.getFlutterDelegate().getResizeState();
                    resizeResult = new ResizeResult(resizeState, geometry);
                }
                boolean z2 = false;
                if (view != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    resizeChecker.getClass();
                    if (DelegateRegistry.instance == null) {
                        DelegateRegistry.instance = new DelegateRegistry();
                    }
                    DelegateRegistry registry = DelegateRegistry.instance;
                    Preconditions.checkNotNull(registry);
                    CrossPlatformDelegate.ResizeState resizeState = registry.getFlutterDelegate().getResizeState();
                    // A resize counts as pending when the delegate has laid out a frame it has not
                    // yet presented, or when the presented size differs from the view's current
                    // size. For example, presented 1080x1600 against a view of 1080x1500 sets it.
                    if (resizeState != null && (resizeState.laidOutSeq != resizeState.presentedSeq || resizeState.presentedWidth != width || resizeState.presentedHeight != height)) {
                        z2 = true;
                    }
                }
                // With no Flutter view, resizeResult is null and the resize flag is false, while
                // windowState may still be set.
                return new WindowCheckResult(view, windowState, resizeResult, z2);
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                CachedFrame lookup = CachedFrame.defaultConfig.decode((String) this.subject, this.flag);
                // A null decode is returned without touching the set; duplicates collapse under
                // the set's equality.
                if (lookup != null) {
                    ((Set) this.owner).add(lookup);
                }
                return lookup;
            }
        }
    }
}
