package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.brarerio.go.R;

public final class FadeTransitionListener extends AnimatorListenerAdapter implements TaskListener {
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
            ViewUtils2 viewUtils = ViewUtilsHolder.instance;
            viewUtils.setTransitionAlpha(view, 1.0f);
            viewUtils.getClass();
        }
    }

    @Override
    public final void onTransitionStart(TaskEvent taskEvent) {
    }

    @Override
    public final void onTransitionPause() {
        View view = this.view;
        view.setTag(R.id.transition_pause_alpha,
            Float.valueOf(view.getVisibility() == 0 ? ViewUtilsHolder.instance.getTransitionAlpha(view) : 0.0f));
    }

    @Override
    public final void onTransitionEnd(TaskEvent taskEvent) {
    }

    @Override
    public final void onTransitionCancel(TaskEvent taskEvent) {
    }

    @Override
    public final void onTransitionResume() {
        view.setTag(R.id.transition_pause_alpha,
            null);
    }

    @Override
    public final void onTransitionResumeEnd(TaskEvent taskEvent) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        ViewUtilsHolder.instance.setTransitionAlpha(view, 1.0f);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        View view = this.view;
        if (view.hasOverlappingRendering() && view.getLayerType() == 0) {
            layerTypeChanged = true;
            view.setLayerType(2, null);
        }
    }
}
