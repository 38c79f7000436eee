/*
 * Plays an animation on a view that is leaving its container and keeps the container's view
 * transition open until the animation has ended and drawing has settled, then calls
 * endViewTransition. getTransformation and run share three flags: each frame sets needsPost,
 * getTransformation marks ended, and run reposts itself while frames keep arriving or sets
 * finished once it ends the transition.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class ViewTransitionAnimation extends AnimationSet implements Runnable {
    public final View view;
    public final ViewGroup container;
    public boolean ended;
    public boolean finished;
    public boolean needsPost = true;

    public ViewTransitionAnimation(Animation anim, ViewGroup container, View view) {
        super(false);
        this.container = container;
        this.view = view;
        addAnimation(anim);
        // Posting at once lets run end the transition even if the animation never draws. The first
        // run reposts, and a second run with no frame in between ends the transition.
        container.post(this);
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation t) {
        needsPost = true;
        // After the end it keeps asking for more frames until run has ended the transition, so the
        // view stays drawn until then.
        if (ended) {
            return !finished;
        }

        // When the wrapped animation completes, run is handed to a one-shot pre-draw listener on
        // the container rather than being called mid-draw.
        if (!super.getTransformation(currentTime, t)) {
            ended = true;
            OneShotPreDrawListener.install(container, this);
        }
        return true;
    }

    @Override
    public final boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        needsPost = true;
        if (ended) {
            return !finished;
        }
        if (!super.getTransformation(currentTime, outTransformation, scale)) {
            ended = true;
            OneShotPreDrawListener.install(container, this);
        }
        return true;

    }

    @Override
    public final void run() {
        // If no frame has arrived since the last post, the animation has stopped drawing, so the
        // transition is ended anyway.
        if (!ended && needsPost) {
            needsPost = false;
            container.post(this);
        } else {
            container.endViewTransition(view);
            finished = true;
        }
    }
}
