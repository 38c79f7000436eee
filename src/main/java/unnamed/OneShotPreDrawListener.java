/*
 * Runs a task once, just before the view's next draw, then removes itself from both the pre-draw
 * and the attach-state listeners. If the view detaches first, both listeners are removed and the
 * task never runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    /**
     * Cached observer, refreshed on attach because a view can get a different ViewTreeObserver
     * when it is attached to a window.
     */
    public ViewTreeObserver observer;
    public final Runnable listener;
    public final View view;

    public OneShotPreDrawListener(View view, Runnable listener) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.listener = listener;
    }

    public static void install(View view, Runnable runnable) {
        if (view == null) {
            throw new NullPointerException("view == null");
        }

        OneShotPreDrawListener listener = new OneShotPreDrawListener(view, runnable);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        view.addOnAttachStateChangeListener(listener);
    }

    @Override
    public boolean onPreDraw() {
        // A dead cached observer can no longer remove listeners, so removal goes through the
        // view's current observer instead.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
        listener.run();
        // Returning true lets the current draw proceed.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }
}
