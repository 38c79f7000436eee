/*
 * Value holder for a render plan: a view, its root view and a list of overlay patch rectangles,
 * compared by all three fields.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class SurfaceViewRenderPlan
{
    public final View view;
    public final View rootView;
    public final List overlayPatchRects;
    
    public SurfaceViewRenderPlan(final View view, final View rootView, final List overlayPatchRects) {
        // Only the list is null-checked here; equals still tolerates null views through areEqual.
        KtUtils.checkNotNullParameter(overlayPatchRects, "overlayPatchRects");
        this.view = view;
        this.rootView = rootView;
        this.overlayPatchRects = overlayPatchRects;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SurfaceViewRenderPlan)) {
            return false;
        }
        final SurfaceViewRenderPlan surfaceViewRenderPlan = (SurfaceViewRenderPlan)o;
        return KtUtils.areEqual(this.view, surfaceViewRenderPlan.view) && KtUtils.areEqual(this.rootView, surfaceViewRenderPlan.rootView) && KtUtils.areEqual(this.overlayPatchRects, surfaceViewRenderPlan.overlayPatchRects);
    }
    
    @Override
    public final int hashCode() {
        // Calls hashCode on view and rootView directly, so both must be non-null here. For
        // example, view hash 1, root hash 2 and an empty list (hash 1) give (1*31 + 2)*31 + 1 =
        // 1024.
        return this.overlayPatchRects.hashCode() + ((this.rootView.hashCode() + (this.view.hashCode() * 31 | 0x0)) * 31 | 0x0);
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SurfaceViewRenderPlan(view=");
        sb.append(this.view);
        sb.append(", rootView=");
        sb.append(this.rootView);
        sb.append(", overlayPatchRects=");
        sb.append(this.overlayPatchRects);
        sb.append(')');
        return sb.toString();
    }
}
