/*
 * Keeps a view at full opacity around a fade animation and records its alpha while a transition is
 * paused. onAnimationStart may move the view onto a hardware layer and set layerTypeChanged, which
 * onAnimationEnd reads to restore layer type none. A non-reversed end or a cancel resets alpha to
 * 1 through ViewUtilsHolder.instance. Transition pause stores the alpha in the
 * transition_pause_alpha tag and resume clears that tag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brarerio.go.R;

public final class FadeTransitionListener extends AnimatorListenerAdapter implements TaskListener {
    /**
     * Only onAnimationStart sets this, so the end handler removes a layer only when this listener
     * added it.
     */
    public boolean layerTypeChanged = false;
    public final View view;
    public FadeTransitionListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        onAnimationEnd(animator, false);
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        boolean layerChanged = this.layerTypeChanged;
        View view = this.view;
        if (layerChanged) {
            view.setLayerType(0, null);
        }
        if (!isReverse) {
            ViewTransitionBase viewUtils = ViewUtilsHolder.instance;
            viewUtils.setAlpha(view, 1.0f);
            viewUtils.getClass();
        }
    }

    @Override
    public final void onTransitionStart(Transition taskEvent) {
    }

    @Override
    public final void onTransitionPause(Transition transition) {
        View view = this.view;
        // Visibility 0 is View.VISIBLE, and a view that is not visible is recorded with alpha 0.
        view.setTag(R.id.transition_pause_alpha,
            Float.valueOf(view.getVisibility() == 0 ? ViewUtilsHolder.instance.getAlpha(view) : 0.0f));
    }

    @Override
    public final void onTransitionEnd(Transition taskEvent) {
    }

    @Override
    public final void onTransitionCancel(Transition taskEvent) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
        view.setTag(R.id.transition_pause_alpha,
            null);
    }

    public final void onTransitionResumeEnd(Transition taskEvent) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ViewUtilsHolder.instance.setAlpha(view, 1.0f);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        View view = this.view;
        // Layer type 0 is none and 2 is hardware, and a layer is added only when the view has no
        // layer and draws overlapping content.
        if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
            layerTypeChanged = true;
            view.setLayerType(2, null);
        }
    }
}
