/*
 * Renders a view hierarchy with its WebViews replaced by cached frames, in two phases.
 * suppressWhile must run on the main thread. It records each WebView's visibility and hides those
 * that are not animating or under a running layout transition. It then runs a callback with a
 * SuppressionState holding those states and two identity sets of views, and shows the hidden
 * WebViews again afterwards. With that state, captureViews walks the tree, paints each tracked
 * WebView's frame (a bitmap or a colour) into its bounds, and returns the covered rectangles. It
 * redraws later siblings and foregrounds clipped to those rectangles through drawLayer and
 * drawView, so they stay on top.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import android.animation.LayoutTransition;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class SuppressedViewDrawer implements Closeable {
    public static final WebViewCollector emptyLayer = new WebViewCollector(0);
    public static final WeakHashMap cache = new WeakHashMap();
    public static final DrawLock lock = new DrawLock();
    /** Builds the drawer for a capture, with the current DOM frame of each WebView under its views. */
    public static final ViewUtils3 factory = new ViewUtils3();
    /**
     * Invoked once per suppressWhile call; its Boolean becomes the last SuppressionState argument.
     */
    public final Function0 suppressionFlag;
    /**
     * CachedFrame entries released in close, after the rasters and closeables.
     */
    public final Set disposables;
    /**
     * Flags 3 are ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, so a frame bitmap scaled into a WebView's
     * bounds is filtered.
     */
    public final Paint paint;
    public final ArrayList closeables;
    /**
     * Keyed by view identity. A WebView's RenderTarget supplies its raster bitmap, snapshot and
     * frame list to captureViews, and its raster is closed in close.
     */
    public final IdentityHashMap states;
    /**
     * Set by the first close so later calls return at once.
     */
    public boolean closed;

    public SuppressedViewDrawer(IdentityHashMap identityHashMap, Function0 supplier, Set set, ArrayList arrayList) {
        this.states = identityHashMap;
        this.suppressionFlag = supplier;
        this.disposables = set;
        this.closeables = arrayList;
        this.paint = new Paint(3);
    }

    /**
     * Returns the children as a new list in the order given by the comparator. Each child is
     * paired with its index first, so the comparator can see its position in the parent; the
     * parent itself is not reordered.
     */
    public static ArrayList sortedChildren(ViewGroup parent) {
        IntRange until = RangesKt.until(0, parent.getChildCount());
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(until, 10));
        IntIterator it = (IntIterator) until.iterator();
        while (it.hasNext()) {
            int nextInt = it.nextInt();
            arrayList.add(new IndexedRecord(nextInt, parent.getChildAt(nextInt)));
        }
        ExitReasonComparator exitReasonComparator = new ExitReasonComparator(9);
        Iterable sortedWith = CollectionUtils.sortedWith(arrayList, new KeyedComparator(exitReasonComparator, 0));
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedWith, 10));
        Iterator it2 = sortedWith.iterator();
        while (it2.hasNext()) {
            arrayList2.add((View) ((IndexedRecord) it2.next()).view);
        }
        return arrayList2;
    }

    /**
     * Redraws view only over the parts of its bounds that the rects (in the view's own
     * coordinates) cover, at alpha f clamped to 0..1. If no rect overlaps, nothing is drawn.
     * Example: f = 0.5 gives (int) 127.5 = 127, so the view goes through an offscreen layer at
     * 127/255; f >= 1 gives 255 and draws straight onto the canvas.
     */
    public static void drawLayer(Canvas canvas, View view, float f, ArrayList arrayList, SuppressionState suppressionState) {
        int coerceIn;
        // Saved before clipping so the clip does not outlive this call, whether drawing returns or
        // throws.
        int save = canvas.save();
        try {
            if (clipToRects(canvas, view.getWidth(), view.getHeight(), arrayList)) {
                int width = view.getWidth();
                int height = view.getHeight();
                coerceIn = (int) (RangesKt.coerceIn(f, 0.0f, 1.0f) * 255);
                if (coerceIn >= 255) {
                    drawView(canvas, view, suppressionState);
                } else {
                    // coerceIn now holds the layer's save count; restoreToCount pops the layer and
                    // merges it at the chosen alpha.
                    coerceIn = canvas.saveLayerAlpha(0.0f, 0.0f, width, height, coerceIn);
                    try {
                        drawView(canvas, view, suppressionState);
                        canvas.restoreToCount(coerceIn);
                    } catch (Throwable th) {
                        canvas.restoreToCount(coerceIn);
                        throw th;
                    }
                }
            }
            canvas.restoreToCount(save);
        } catch (Throwable th2) {
            canvas.restoreToCount(save);
            throw th2;
        }
    }

    /**
     * Draws a view while leaving out any WebView in it; WebViews, non-visible views and views with
     * alpha 0 or less are skipped. A view outside suppressedViews draws itself. A view inside it
     * is drawn by hand, child by child, so the WebView check above reaches each descendant.
     */
    public static void drawView(Canvas canvas, View view, SuppressionState suppressionState) {
        Preconditions.checkNotNullParameter(suppressionState, "suppressed");
        if (view instanceof WebView) {
            return;
        }
        if (view.getVisibility() != 0 || view.getAlpha() <= 0.0f) {
            return;
        }
        // view.draw renders the view and its children at the canvas origin, so the caller must
        // already have applied the view's position, matrix and alpha.
        if (!suppressionState.suppressedViews.contains(view)) {
            int save2 = canvas.save();
            try {
                view.draw(canvas);
            } catch (Exception e) {
                // Drawing failures are ignored.
            } finally {
                canvas.restoreToCount(save2);
            }
            return;
        }
        // A suppressed view that is not a ViewGroup draws nothing.
        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
        if (viewGroup != null) {
            Drawable background = viewGroup.getBackground();
            if (background != null) {
                // The drawable's bounds are set to the view size for this draw and restored
                // afterwards, even on failure, so the live view keeps its own bounds.
                Rect rect = new Rect(background.getBounds());
                try {
                    background.setBounds(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                    background.draw(canvas);
                } finally {
                    background.setBounds(rect);
                }
            }
            Iterator it = sortedChildren(viewGroup).iterator();
            while (it.hasNext()) {
                View view2 = (View) it.next();
                int save = canvas.save();
                try {
                    // Repeats the parent's clipping: clipChildren clips to its full size,
                    // clipToPadding to the padded box.
                    if (viewGroup.getClipChildren()) {
                        canvas.clipRect(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                    }
                    if (viewGroup.getClipToPadding()) {
                        canvas.clipRect(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getWidth() - viewGroup.getPaddingRight(), viewGroup.getHeight() - viewGroup.getPaddingBottom());
                    }
                    // Moves the origin to the child's top-left in the parent's scrolled space,
                    // then applies the child's transform; restoreToCount undoes both for each
                    // child. Example: child left 10, top 20 and parent scrollY 5 give
                    // translate(10, 15).
                    canvas.translate(view2.getLeft() - viewGroup.getScrollX(), view2.getTop() - viewGroup.getScrollY());
                    canvas.concat(view2.getMatrix());
                    int width = view2.getWidth();
                    int height = view2.getHeight();
                    float alpha = view2.getAlpha();
                    // Same alpha rule as drawLayer: below 255 the child goes through a layer the
                    // size of the child.
                    int coerceIn = (int) (RangesKt.coerceIn(alpha, 0.0f, 1.0f) * 255);
                    if (coerceIn >= 255) {
                        drawView(canvas, view2, suppressionState);
                    } else {
                        int saveLayerAlpha = canvas.saveLayerAlpha(0.0f, 0.0f, width, height, coerceIn);
                        try {
                            drawView(canvas, view2, suppressionState);
                        } finally {
                            canvas.restoreToCount(saveLayerAlpha);
                        }
                    }
                } finally {
                    canvas.restoreToCount(save);
                }
            }
            // Drawn after the children so it covers them.
            Drawable foreground = viewGroup.getForeground();
            if (foreground != null) {
                foreground.draw(canvas);
            }
        }
    }

    /**
     * Intersects each rect with the view bounds (0..width, 0..height) and clips the canvas to the
     * union of the overlaps. It returns false and leaves the clip unchanged when the list is empty
     * or nothing overlaps. Example: bounds 100x100 and rect (80, 80, 150, 150) add (80, 80, 100,
     * 100). Each rect is copied first because intersect changes its receiver.
     */
    public static boolean clipToRects(Canvas canvas, int width, int height, ArrayList rectsAbove) {
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        Path path = new Path();
        Iterator it = rectsAbove.iterator();
        boolean z = false;
        while (it.hasNext()) {
            RectF rectF2 = new RectF((RectF) it.next());
            if (rectF2.intersect(rectF)) {
                path.addRect(rectF2, Path.Direction.CW);
                z = true;
            }
        }
        if (z) {
            canvas.clipPath(path);
        }
        return z;
    }

    @Override
    public final void close() throws IOException {
        // Releases in order the raster of each RenderTarget, then the closeables, then the
        // CachedFrame entries.
        if (this.closed) {
            return;
        }
        this.closed = true;
        Iterator it = this.states.values().iterator();
        while (it.hasNext()) {
            CloseableReference rasterHandle = ((RenderTarget) it.next()).raster;
            if (rasterHandle != null) {
                rasterHandle.close();
            }
        }
        Iterator it2 = this.closeables.iterator();
        while (it2.hasNext()) {
            ((Closeable) it2.next()).close();
        }
        Iterator it3 = this.disposables.iterator();
        while (it3.hasNext()) {
            ((CachedFrame) it3.next()).release();
        }
    }

    /**
     * Runs a DomSizeLimiter block built from this drawer and f through withContextCoroutine with
     * the default settings. Following the suspend convention, it returns COROUTINE_SUSPENDED if
     * the block suspends and Unit otherwise; the block's own result is not passed on.
     */
    public final Object fadeIn(float f, Continuation4 continuation) {
        DomSizeLimiter domSizeLimiter = new DomSizeLimiter(this, f, null);
        Object withContextCoroutine = AnalyticsUtils.withContextCoroutine(DefaultConfigs.defaultSettings, domSizeLimiter, continuation);
        return withContextCoroutine == CoroutineSingletons.COROUTINE_SUSPENDED ? withContextCoroutine : Unit.INSTANCE;
    }

    /**
     * Paints the tracked WebViews under view and returns the rectangles they cover, in view's
     * local coordinates; the canvas must already be positioned at view. f is the alpha accumulated
     * from the ancestors. fadeInWebViews makes a WebView whose frames are not all visible paint
     * red. Every canvas save is restored before returning.
     */
    public final List captureViews(Canvas canvas, View view, SuppressionState state, boolean fadeInWebViews, float f) {
        int coerceIn;
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            SuppressedState suppressedState = (SuppressedState) state.states.get(webView);
            // WebViews hidden by suppressWhile are INVISIBLE (4) here, so the current visibility
            // is tested only for GONE (8); the recorded visibility must be VISIBLE (0).
            if (suppressedState == null || suppressedState.visibility != 0 || webView.getVisibility() == 8 || webView.getAlpha() <= 0.0f || webView.getWidth() <= 0 || webView.getHeight() <= 0) {
                return EmptyList.INSTANCE;
            }
            RectF rectF = new RectF(0.0f, 0.0f, webView.getWidth(), webView.getHeight());
            int save = canvas.save();
            try {
                canvas.clipRect(rectF);
                RenderTarget renderTarget = (RenderTarget) this.states.get(view);
                // The bitmap comes from the raster and a fill colour from the snapshot; either one
                // is enough to draw.
                CloseableReference rasterHandle = renderTarget != null ? renderTarget.raster : null;
                Bitmap bitmap = rasterHandle != null ? rasterHandle.pool.bitmap : null;
                CachedFrame cachedFrame = renderTarget != null ? renderTarget.snapshot : null;
                Integer num = cachedFrame != null ? cachedFrame.fallbackColor : null;
                // Red also marks a WebView with no RenderTarget, or with neither a bitmap nor a
                // colour.
                if (renderTarget == null || (bitmap == null && num == null)) {
                    canvas.drawColor(-65536);
                } else {
                    // While fading in, red stands in for a WebView whose frames are not all visible yet.
                    boolean ready = !fadeInWebViews || (cachedFrame != null && cachedFrame.visible);
                    // When fading in, the snapshot and every entry in frames must be visible.
                    // Otherwise ready is true from the start and frames are not checked.
                    if (ready && fadeInWebViews) {
                        for (Object frame : renderTarget.frames) {
                            if (!((CachedFrame) frame).visible) {
                                ready = false;
                                break;
                            }
                        }
                    }
                    if (!ready) {
                        canvas.drawColor(-65536);
                    } else if (num != null) {
                        canvas.drawColor(num.intValue());
                    } else {
                        Preconditions.checkNotNull(bitmap);
                        canvas.drawBitmap(bitmap, (Rect) null, rectF, this.paint);
                    }
                }
                // The bounds are reported even when red was drawn, so later siblings are still
                // redrawn over this area.
                return HashCombiner.toList(rectF);
            } finally {
                canvas.restoreToCount(save);
            }
        }
        // Views outside parentViews are not walked and add no rectangles.
        if (!state.parentViews.contains(view) || view.getVisibility() != 0 || view.getAlpha() <= 0.0f || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return EmptyList.INSTANCE;
        }
        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
        if (viewGroup == null) {
            return EmptyList.INSTANCE;
        }
        // Collects WebView rectangles in this group's local coordinates, in child order.
        ArrayList arrayList = new ArrayList();
        ArrayList sortedChildren = sortedChildren(viewGroup);
        // matrix maps this group's local space to the device; its inverse, matrix2, brings child
        // rectangles back into group space.
        Matrix matrix = new Matrix(canvas.getMatrix());
        Matrix matrix2 = new Matrix();
        matrix.invert(matrix2);
        Iterator it = sortedChildren.iterator();
        while (it.hasNext()) {
            View view2 = (View) it.next();
            // A tracked WebView is walked even though it is hidden; any other child must be
            // visible with alpha above 0.
            if (!((view2 instanceof WebView) && state.states.containsKey((WebView) view2)) && (view2.getVisibility() != 0 || view2.getAlpha() <= 0.0f)) {
                continue;
            }
            int save2 = canvas.save();
            try {
                if (viewGroup.getClipChildren()) {
                    canvas.clipRect(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                }
                if (viewGroup.getClipToPadding()) {
                    canvas.clipRect(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getWidth() - viewGroup.getPaddingRight(), viewGroup.getHeight() - viewGroup.getPaddingBottom());
                }
                canvas.translate(view2.getLeft() - viewGroup.getScrollX(), view2.getTop() - viewGroup.getScrollY());
                canvas.concat(view2.getMatrix());
                Matrix matrix3 = new Matrix(canvas.getMatrix());
                // A child after a WebView may overlap that WebView's frame. The rectangles are
                // mapped to the device with matrix and into the child's space with matrix4, and
                // the child is redrawn clipped to them. Example: with identity transforms and the
                // child at (10, 20), a rect (10, 20, 110, 70) becomes (0, 0, 100, 50).
                if (!arrayList.isEmpty() && !(view2 instanceof WebView)) {
                    Matrix matrix4 = new Matrix();
                    matrix3.invert(matrix4);
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        RectF rectF2 = new RectF((RectF) it2.next());
                        matrix.mapRect(rectF2);
                        matrix4.mapRect(rectF2);
                        arrayList2.add(rectF2);
                    }
                    drawLayer(canvas, view2, view2.getAlpha() * f, arrayList2, state);
                }
                // Alpha multiplies down the tree: f 0.8 and child alpha 0.5 give 0.4. Returned
                // rects go through matrix3 to the device and matrix2 back to group space. mapRect
                // keeps the bounding box, so a rotated child yields a larger axis-aligned rect.
                Iterator it3 = captureViews(canvas, view2, state, fadeInWebViews, f * view2.getAlpha()).iterator();
                while (it3.hasNext()) {
                    RectF rectF3 = new RectF((RectF) it3.next());
                    matrix3.mapRect(rectF3);
                    matrix2.mapRect(rectF3);
                    arrayList.add(rectF3);
                }
            } finally {
                canvas.restoreToCount(save2);
            }
        }
        // The group's foreground is redrawn over the WebView areas at alpha f so it stays above
        // the frames.
        if (!arrayList.isEmpty()) {
            Drawable foreground = viewGroup.getForeground();
            if (foreground != null) {
                int save3 = canvas.save();
                try {
                    if (clipToRects(canvas, viewGroup.getWidth(), viewGroup.getHeight(), arrayList)) {
                        int width = viewGroup.getWidth();
                        int height = viewGroup.getHeight();
                        coerceIn = (int) (RangesKt.coerceIn(f, 0.0f, 1.0f) * 255);
                        if (coerceIn >= 255) {
                            foreground.draw(canvas);
                        } else {
                            coerceIn = canvas.saveLayerAlpha(0.0f, 0.0f, width, height, coerceIn);
                            try {
                                foreground.draw(canvas);
                            } finally {
                                canvas.restoreToCount(coerceIn);
                            }
                        }
                    }
                    canvas.restoreToCount(save3);
                } catch (Throwable th) {
                    canvas.restoreToCount(save3);
                    throw th;
                }
            }
        }
        return arrayList;
    }

    /**
     * Hides each WebView that is visible and not kept shown, runs methodCode with a
     * SuppressionState describing the hierarchy, and in finally shows again those it hid. Calls
     * from any thread other than the main thread throw.
     */
    public final void suppressWhile(ArrayList roots, ErrorCallback methodCode) {
        if (!Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("WebViews may only be suppressed on the main thread");
        }
        ArrayList arrayList = new ArrayList();
        // Besides returning the WebViews under roots, this fills arrayList with view groups.
        // Below, those groups and their ancestors join newSetFromMap.
        ArrayList collectWebViews = ViewUtils3.Companion.collectWebViews(roots, arrayList);
        IdentityHashMap identityHashMap = new IdentityHashMap();
        Iterator it = collectWebViews.iterator();
        while (it.hasNext()) {
            WebView webView = (WebView) it.next();
            // Recorded before any visibility changes, so captureViews later sees the original
            // value, VISIBLE (0), for WebViews hidden here.
            identityHashMap.put(webView, new SuppressedState(webView.getVisibility()));
        }
        // WebViews that are animating, or sit under a running layout transition, are not hidden.
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = collectWebViews.iterator();
        while (it2.hasNext()) {
            WebView webView2 = (WebView) it2.next();
            if (webView2.getAnimation() != null || webView2.hasTransientState()) {
                arrayList2.add(webView2);
            } else {
                Sequence ancestorsOf = ViewParentUtils.ancestorsOf(webView2.getParent(), SwitchFunction.PARENT_OF_PARENT);
                SwitchFunction switchFunction = SwitchFunction.PARENT_IS_VIEW;
                TransformSequence transformSequence = new TransformSequence(ancestorsOf, switchFunction, 1);
                Function1 toViewGroup = SwitchFunction.CAST_TO_VIEW_GROUP;
                Iterator it3 = transformSequence.iterator();
                while (it3.hasNext()) {
                    LayoutTransition layoutTransition = ((ViewGroup) toViewGroup.invoke(it3.next())).getLayoutTransition();
                    // Below API 29 any layout transition counts as active; from 29 on it must be
                    // running or changing layout.
                    if (layoutTransition != null && (Build.VERSION.SDK_INT < 29 || layoutTransition.isRunning() || layoutTransition.isChangingLayout())) {
                        arrayList2.add(webView2);
                        break;
                    }
                }
            }
        }
        // set holds the WebViews that stay shown.
        Set set = CollectionUtils.toSet(arrayList2);
        // Identity-based sets keep each view object once, whatever its equals does.
        Set newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
        Set newSetFromMap2 = Collections.newSetFromMap(new IdentityHashMap());
        // newSetFromMap2 gets every WebView and the ancestors its sequence yields.
        Iterator it4 = collectWebViews.iterator();
        while (it4.hasNext()) {
            WebView webView3 = (WebView) it4.next();
            newSetFromMap2.add(webView3);
            Sequence ancestorsOf2 = ViewParentUtils.ancestorsOf(webView3.getParent(), SwitchFunction.PARENT_OF_PARENT_A);
            SwitchFunction switchFunction2 = SwitchFunction.IS_VIEW_A;
            FileTreeIterator fileTreeIterator = new FileTreeIterator(new TransformSequence(ancestorsOf2, switchFunction2, 0));
            while (fileTreeIterator.hasNext()) {
                newSetFromMap2.add((View) fileTreeIterator.next());
            }
        }
        // newSetFromMap gets the WebViews kept shown and their ancestors.
        Iterator it5 = set.iterator();
        while (it5.hasNext()) {
            WebView webView4 = (WebView) it5.next();
            newSetFromMap.add(webView4);
            Sequence ancestorsOf3 = ViewParentUtils.ancestorsOf(webView4.getParent(), SwitchFunction.PARENT_OF_PARENT_B);
            SwitchFunction switchFunction3 = SwitchFunction.IS_VIEW_B;
            FileTreeIterator fileTreeIterator2 = new FileTreeIterator(new TransformSequence(ancestorsOf3, switchFunction3, 0));
            while (fileTreeIterator2.hasNext()) {
                newSetFromMap.add((View) fileTreeIterator2.next());
            }
        }
        Iterator it6 = arrayList.iterator();
        while (it6.hasNext()) {
            ViewGroup viewGroup = (ViewGroup) it6.next();
            newSetFromMap.add(viewGroup);
            Sequence ancestorsOf4 = ViewParentUtils.ancestorsOf(viewGroup.getParent(), SwitchFunction.PARENT_OF_PARENT_C);
            SwitchFunction switchFunction4 = SwitchFunction.IS_VIEW_C;
            FileTreeIterator fileTreeIterator3 = new FileTreeIterator(new TransformSequence(ancestorsOf4, switchFunction4, 0));
            while (fileTreeIterator3.hasNext()) {
                newSetFromMap.add((View) fileTreeIterator3.next());
            }
        }
        // Read once so hiding and restoring take the same branch.
        int sdkInt = Build.VERSION.SDK_INT;
        ArrayList arrayList3 = new ArrayList();
        Iterator it7 = collectWebViews.iterator();
        while (it7.hasNext()) {
            WebView webView5 = (WebView) it7.next();
            if (!set.contains(webView5)) {
                arrayList3.add(webView5);
            }
        }
        ArrayList arrayList4 = new ArrayList();
        try {
            Iterator it8 = arrayList3.iterator();
            while (it8.hasNext()) {
                WebView webView6 = (WebView) it8.next();
                // Only VISIBLE WebViews are hidden and remembered; those already INVISIBLE or GONE
                // are neither touched nor restored.
                if (webView6.getVisibility() == 0) {
                    arrayList4.add(webView6);
                    if (sdkInt >= 29) {
                        // setTransitionVisibility changes visibility without the other changes
                        // that setVisibility triggers.
                        webView6.setTransitionVisibility(4);
                    } else {
                        webView6.setVisibility(4);
                    }
                }
            }
            Preconditions.checkNotNull(newSetFromMap);
            Preconditions.checkNotNull(newSetFromMap2);
            // The callback runs while the WebViews are hidden; if it throws, the finally block
            // still shows them again.
            methodCode.invoke(new SuppressionState(identityHashMap, newSetFromMap, newSetFromMap2, ((Boolean) this.suppressionFlag.invoke()).booleanValue()));
        } finally {
            // Show the hidden WebViews again, in reverse order.
            ListIterator listIterator = ((ListViewIterator) new MutableListWrapper(arrayList4).iterator()).iterator;
            while (listIterator.hasPrevious()) {
                WebView webView7 = (WebView) listIterator.previous();
                // A WebView the callback moved away from INVISIBLE keeps the visibility it was
                // given.
                if (webView7.getVisibility() == 4) {
                    if (sdkInt >= 29) {
                        webView7.setTransitionVisibility(0);
                    } else {
                        webView7.setVisibility(0);
                    }
                }
            }
        }
    }
}
