/*
 * Keeps a window's callback wrapped in a WindowCallbackWrapper and keeps itself registered as the
 * focus listener on the decor view's ViewTreeObserver. Every reference is weak, so the observer
 * does not keep the window or activity alive. On each focus change it forwards the event to the
 * session sender, but only for an activity's own main window. It then reruns updateCallback, which
 * rewraps the window if another callback has replaced the wrapper and re-registers if the decor
 * view now has a new observer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;

import com.uxcam.screenaction.log.Verbose;

import java.lang.ref.WeakReference;

public final class WindowFocusObserver implements ViewTreeObserver.OnWindowFocusChangeListener {
    /**
     * The wrapper last installed by this observer, used to tell whether it is still in the
     * callback chain.
     */
    public WeakReference callback;
    /**
     * The ViewTreeObserver this listener is currently registered with.
     */
    public WeakReference observer;
    public final WeakReference window;
    /**
     * A window whose context is an activity, but which is not that activity's own window (a
     * dialog's, for example), gets null here, so no focus events are forwarded for it.
     */
    public final WeakReference activity;

    public WindowFocusObserver(Window window) {
        Activity activity2 = null;
        this.callback = new WeakReference<>(null);
        this.observer = new WeakReference<>(null);
        this.window = new WeakReference<>(window);
        Context context = window.getContext();
        if (context instanceof Activity) {
            Activity contextActivity = (Activity) context;
            if (contextActivity.getWindow() == window) {
                activity2 = contextActivity;
            }
        }
        this.activity = new WeakReference<>(activity2);
    }

    /**
     * Can be called repeatedly. With the wrapper still in place and the same observer, it changes
     * nothing.
     */
    public final void updateCallback(Window window) {
        Window.Callback currentCallback = window.getCallback();
        WindowCallbackWrapper currentWrapper = (WindowCallbackWrapper) this.callback.get();

        // an existing, still installed wrapper skips re-wrapping but not the observer update below
        wrap:
        if (currentCallback != null) {
            SessionTracker sessionTracker = SessionTracker.instance;
            // Wrapping happens only when the config has a screen cache.
            if (AppHelper.getCoordinator().getScreenActionConfig().cache != null) {
                if (currentWrapper != null) {
                    boolean existingWrapper;
                    // Identity means our wrapper is still the outermost callback, so no probe is
                    // needed.
                    if (currentCallback == currentWrapper) {
                        existingWrapper = true;
                    } else {
                        // Probe: the wrapper counts as installed only if dispatching through the
                        // current callback cleared pendingAccessibilityEvent. A throwing callback is logged and
                        // leaves the field unchanged.
                        AccessibilityEvent event = currentWrapper.pendingAccessibilityEvent = AccessibilityEvent.obtain();
                        try {
                            currentCallback.dispatchPopulateAccessibilityEvent(event);
                        } catch (RuntimeException e) {
                            Verbose.debugE(new VideoPipelineStep(e, 3), Verbose.LogTag.DEFAULT);
                        }
                        existingWrapper = currentWrapper.pendingAccessibilityEvent == null;
                        // The field is cleared so it is non-null only during a probe.
                        currentWrapper.pendingAccessibilityEvent = null;
                    }
                    if (existingWrapper) {
                        break wrap;
                    }
                }

                // The new wrapper wraps whatever callback is current, which may itself wrap the
                // older wrapper.
                WindowCallbackWrapper wrapper = new WindowCallbackWrapper(currentCallback);
                window.setCallback(wrapper);
                this.callback = new WeakReference<>(wrapper);
                if (currentWrapper != null) {
                    // The replaced wrapper may still sit lower in the callback chain; this flag
                    // pauses its touch tracking.
                    currentWrapper.touchTrackingPaused = true;
                }
            }
        }

        // peekDecorView does not create the decor view, so a window without content yet skips
        // registration.
        View decorView = window.peekDecorView();
        if (decorView != null) {
            ViewTreeObserver observer = decorView.getViewTreeObserver();
            // Removing before adding avoids a duplicate registration, and the isAlive check avoids
            // the IllegalStateException that a dead observer throws.
            if (observer != this.observer.get() && observer.isAlive()) {
                observer.removeOnWindowFocusChangeListener(this);
                observer.addOnWindowFocusChangeListener(this);
                this.observer = new WeakReference<>(observer);
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        Activity activity = (Activity) this.activity.get();
        if (activity != null) {
            try {
                SessionTracker sessionTracker = SessionTracker.instance;
                AppHelper.getCoordinator().getSessionSender()
                        .onWindowFocusChanged(activity, hasFocus);
            } catch (Exception ex) {
                Verbose.debugE(new FailureMessage(13, ex), Verbose.LogTag.DEFAULT);
            }
        }
        Window window = (Window) this.window.get();
        if (window != null) {
            // Rechecks on every focus change, which catches a callback or observer replaced since
            // the last check.
            updateCallback(window);
        }
    }
}
