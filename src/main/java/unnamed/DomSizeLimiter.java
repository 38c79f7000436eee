/*
 * Coroutine body that renders a raster for each eligible RenderTarget of a SuppressedViewDrawer.
 * It scales each target so no side exceeds 4096 pixels and no target exceeds the configured scale
 * factor, and it shrinks all targets together when their combined pixels pass 4,194,304. A closed
 * drawer fails, and the body does nothing if any target already holds a raster. Sizes come from
 * three index-aligned lists (source sizes, per-target scales, final sizes), which are zipped with
 * the targets and rendered through the shared static DrawLock. If anything escapes the render
 * loop, every raster is closed and cleared before the throwable is rethrown.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

public final class DomSizeLimiter extends SuspendLambda implements Function2 {
    public final float scaleFactor;
    public Object scope;
    public final SuppressedViewDrawer drawer;

    public DomSizeLimiter(SuppressedViewDrawer suppressedViewDrawer, float f, Continuation4 continuation4) {
        super(2, continuation4);
        this.drawer = suppressedViewDrawer;
        this.scaleFactor = f;
    }

    @Override // unnamed.SuspendLambda
    public final Continuation4 create(Object obj, Continuation4 continuation4) {
        DomSizeLimiter coroutine = new DomSizeLimiter(this.drawer, this.scaleFactor, continuation4);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh coroutine bound to the given scope, runs its body at once and returns
        // Unit whatever the body yields.
        DomSizeLimiter coroutine = (DomSizeLimiter) create((CoroutineContextProvider) obj, (Continuation4) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        SdkHelpers.throwOnFailure(obj);
        CoroutineContextProvider coroutineContextProvider = (CoroutineContextProvider) this.scope;
        SuppressedViewDrawer drawer = this.drawer;
        Map map = drawer.states;
        // Checked before any work, so a closed drawer fails fast with IllegalStateException.
        if (drawer.closed) {
            throw new IllegalStateException("DOM capture is closed");
        }
        Collection collection = map.values();
        // States are scanned only when there are some; an empty map falls through, and the filter
        // below then finds no targets, so nothing is rendered.
        if (collection == null || !collection.isEmpty()) {
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                // Nothing to do once any target already holds a raster.
                if (((RenderTarget) it.next()).raster != null) {
                    return Unit.INSTANCE;
                }
            }
        }
        ArrayList targets = new ArrayList<>();
        Iterator it2 = map.values().iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            RenderTarget renderTarget = (RenderTarget) next;
            CachedFrame snapshot = renderTarget.snapshot;
            // A target is eligible only with a snapshot, no fallback color, and positive width and
            // height; other targets are left without a raster.
            if (snapshot != null && snapshot.fallbackColor == null && renderTarget.width > 0 && renderTarget.height > 0) {
                targets.add(next);
            }
        }
        ArrayList sizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(targets, 10));
        int targetCount = targets.size();
        for (int i = 0; i < targetCount; i++) {
            RenderTarget renderTarget = (RenderTarget) targets.get(i);
            sizes.add(new ObjectPair(Integer.valueOf(renderTarget.width), Integer.valueOf(renderTarget.height)));
        }
        ArrayList scales = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sizes, 10));
        int sizeCount = sizes.size();
        for (int i = 0; i < sizeCount; i++) {
            ObjectPair pair = (ObjectPair) sizes.get(i);
            int width = ((Number) pair.first).intValue();
            int height = ((Number) pair.second).intValue();
            // Both sides are clamped to at least 1 before dividing, so a zero size cannot cause a
            // division by zero.
            if (width < 1) {
                width = 1;
            }
            float widthScale = 4096.0f / width;
            if (height < 1) {
                height = 1;
            }
            float heightScale = 4096.0f / height;
            // The scale is the smallest of 1, 4096/width, 4096/height and the factor clamped to
            // 0.05..1. For example, 8192x2048 with factor 0.8 gives min(1, 0.5, 2, 0.8) = 0.5.
            float[] fArr = {widthScale, heightScale, RangesKt.coerceIn(this.scaleFactor, 0.05f, 1.0f)};
            float min = 1.0f;
            for (int j = 0; j < 3; j++) {
                min = Math.min(min, fArr[j]);
            }
            scales.add(Float.valueOf(min));
        }
        Iterator it3 = ListUtilsKt.indicesOf(sizes).iterator();
        double totalPixels = 0.0;
        while (true) {
            IntIterator indexIterator = (IntIterator) it3;
            if (!indexIterator.hasNext()) {
                break;
            }
            int index = indexIterator.nextInt();
            ObjectPair pair = (ObjectPair) sizes.get(index);
            // The area is computed in double, so large width times height cannot overflow int.
            double area = (double) ((Number) pair.first).intValue() * ((Number) pair.second).intValue();
            double scaledArea = ((Number) scales.get(index)).doubleValue() * area;
            // The scale is applied twice, giving area × scale², the pixel count once both sides
            // are scaled. For example, 8192x2048 at 0.5 adds 16,777,216 × 0.25 = 4,194,304.
            totalPixels += ((Number) scales.get(index)).doubleValue() * scaledArea;
        }
        // Shrink all targets further when their combined pixel count exceeds the budget.
        float budgetScale = totalPixels > 4.194304E6d ? (float) Math.sqrt(4194304L / totalPixels) : 1.0f;
        IntRange indices = ListUtilsKt.indicesOf(sizes);
        ArrayList targetSizes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator it4 = indices.iterator();
        while (true) {
            IntIterator indexIterator2 = (IntIterator) it4;
            if (!indexIterator2.hasNext()) {
                break;
            }
            int index = indexIterator2.nextInt();
            ObjectPair pair = (ObjectPair) sizes.get(index);
            int width = ((Number) pair.first).intValue();
            int height = ((Number) pair.second).intValue();
            // budgetScale is sqrt(4194304 / total), so the area shrinks by exactly the ratio the
            // budget needs. For example, a total of 16,777,216 gives 0.5, and a target already at
            // 0.5 ends at 0.25 per side.
            float factor = ((Number) scales.get(index)).floatValue() * budgetScale;
            // Sides are truncated toward zero and then clamped to 1, so even a tiny target never
            // gets a zero-sized render.
            int targetWidth = (int) (width * factor);
            if (targetWidth < 1) {
                targetWidth = 1;
            }
            int targetHeight = (int) (height * factor);
            if (targetHeight < 1) {
                targetHeight = 1;
            }
            targetSizes.add(new ObjectPair(Integer.valueOf(targetWidth), Integer.valueOf(targetHeight)));
        }
        try {
            // targets and targetSizes are index-aligned, since both come from the filtered list in
            // the same order; the zip pairs each target with its own size.
            ArrayList zipped = CollectionUtils.zip(targets, targetSizes);
            int zippedCount = zipped.size();
            for (int i = 0; i < zippedCount; i++) {
                ObjectPair pair = (ObjectPair) zipped.get(i);
                RenderTarget renderTarget = (RenderTarget) pair.first;
                ObjectPair targetSize = (ObjectPair) pair.second;
                FileUtils.ensureActive(coroutineContextProvider.getCoroutineContext());
                int width = ((Number) targetSize.first).intValue();
                int height = ((Number) targetSize.second).intValue();
                try {
                    DrawLock renderer = SuppressedViewDrawer.lock;
                    CachedFrame snapshot = renderTarget.snapshot;
                    // Only targets with a non-null snapshot were kept, so this check holds unless
                    // the field changed in the meantime.
                    Preconditions.checkNotNull(snapshot);
                    List frames = renderTarget.frames;
                    renderTarget.raster = renderer.render(new RenderRequest(snapshot, frames, width, height), new BitmapRenderLambda(width, height, renderTarget));
                } catch (CancellationException cancellationException) {
                    throw cancellationException;
                } catch (OutOfMemoryError | Exception e) {
                    // A target that fails to render is skipped.
                }
            }
        } catch (Throwable th) {
            // Cleanup covers every state, not just the eligible ones: each raster is closed and
            // its field set to null before the throwable is rethrown.
            for (Object value : map.values()) {
                RenderTarget renderTarget = (RenderTarget) value;
                CloseableReference raster = renderTarget.raster;
                if (raster != null) {
                    raster.close();
                }
                renderTarget.raster = null;
            }
            throw th;
        }
        return Unit.INSTANCE;
    }
}
