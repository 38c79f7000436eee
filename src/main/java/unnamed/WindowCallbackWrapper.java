/*
 * Decorates a window's Window.Callback so that each callback goes to the wrapped delegate and
 * returns its result, with two additions. Touch events are recorded and fed to gesture tracking
 * around the delegate's dispatch, and one marked accessibility event is swallowed instead of
 * forwarded. install attaches the wrapping through a per-window WindowFocusObserver on the main
 * thread, and from another thread it posts a DeferredTask to the main looper. The observer map and
 * main-thread handler are static and shared by every window.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.uxcam.screenaction.log.Verbose;

import java.util.List;
import java.util.WeakHashMap;

public final class WindowCallbackWrapper implements Window.Callback {
    /**
     * Weak keys let a window be collected while it is mapped here, and each window gets one
     * observer.
     */
    public static final WeakHashMap observers = new WeakHashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Compared by identity, so only that exact event object is swallowed.
     */
    public AccessibilityEvent pendingAccessibilityEvent;
    /**
     * While set, the recorder isn't looked up, so the event skips both recording and gesture
     * tracking.
     */
    public boolean touchTrackingPaused;
    public final Window.Callback delegate;

    public WindowCallbackWrapper(Window.Callback callback) {
        this.delegate = callback;
    }

    public static void install(Window window) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the window is wrapped later, unless it already is
            if (!(window.getCallback() instanceof WindowCallbackWrapper)) {
                mainHandler.post(new DeferredTask(window, 27));
            }
        } else {
            // Repeated installs on the same window reuse its observer and just refresh the
            // callback.
            WindowFocusObserver windowFocusObserver = (WindowFocusObserver) observers.get(window);
            if (windowFocusObserver == null) {
                windowFocusObserver = new WindowFocusObserver(window);
                observers.put(window, windowFocusObserver);
            }
            windowFocusObserver.updateCallback(window);
        }
    }

    /**
     * Like the other plain callbacks below, this one passes straight through to the delegate.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // The marked event is consumed once instead of being passed on
        if (accessibilityEvent == this.pendingAccessibilityEvent) {
            // Cleared before returning, so a later dispatch of the same object is forwarded
            // normally.
            this.pendingAccessibilityEvent = null;
            return true;
        }
        return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The recorder's presence in the config state switches tracking on. This one local decides
        // both the recording before dispatch and the gesture tracking after it, so the two steps
        // agree for each event.
        TouchRecorder touchRecorderExample = null;
        try {
            if (!this.touchTrackingPaused) {
                SessionTracker sessionTracker = SessionTracker.instance;
                touchRecorderExample = AppHelper.getCoordinator().getConfigState().touchRecorderExample;
            }
            if (touchRecorderExample != null) {
                TouchRecorder.record(motionEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The delegate's result is returned as is, whatever tracking does.
        boolean dispatchTouchEvent = this.delegate.dispatchTouchEvent(motionEvent);
        if (touchRecorderExample != null) {
            try {
                SessionTracker sessionTracker = SessionTracker.instance;
                AppHelper.getCoordinator().getGestureTracker().onTouchEvent(motionEvent);
            } catch (Exception e2) {
                // Gesture-tracking failures are logged through Verbose.debugE and don't change the
                // result.
                Verbose.debugE(new FailureMessage(14, e2), Verbose.LogTag.DEFAULT);
            }
        }
        return dispatchTouchEvent;
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public final void onActionModeFinished(ActionMode actionMode) {
        this.delegate.onActionModeFinished(actionMode);
    }

    @Override
    public final void onActionModeStarted(ActionMode actionMode) {
        this.delegate.onActionModeStarted(actionMode);
    }

    @Override
    public final void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    @Override
    public final void onContentChanged() {
        this.delegate.onContentChanged();
    }

    @Override
    public final boolean onCreatePanelMenu(int i, Menu menu) {
        return this.delegate.onCreatePanelMenu(i, menu);
    }

    @Override
    public final View onCreatePanelView(int i) {
        return this.delegate.onCreatePanelView(i);
    }

    @Override
    public final void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    @Override
    public final boolean onMenuItemSelected(int i, MenuItem menuItem) {
        return this.delegate.onMenuItemSelected(i, menuItem);
    }

    @Override
    public final boolean onMenuOpened(int i, Menu menu) {
        return this.delegate.onMenuOpened(i, menu);
    }

    @Override
    public final void onPanelClosed(int i, Menu menu) {
        this.delegate.onPanelClosed(i, menu);
    }

    @Override
    public final void onPointerCaptureChanged(boolean z) {
        this.delegate.onPointerCaptureChanged(z);
    }

    @Override
    public final boolean onPreparePanel(int i, View view, Menu menu) {
        return this.delegate.onPreparePanel(i, view, menu);
    }

    @Override
    public final void onProvideKeyboardShortcuts(List list, Menu menu, int i) {
        this.delegate.onProvideKeyboardShortcuts(list, menu, i);
    }

    @Override
    public final boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    /**
     * Both search-request overloads forward; this one also passes its SearchEvent.
     */
    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return this.delegate.onSearchRequested(searchEvent);
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        this.delegate.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        this.delegate.onWindowFocusChanged(z);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return this.delegate.onWindowStartingActionMode(callback);
    }

    /**
     * The overload with an action-mode type forwards that int unchanged, while the one-argument
     * form forwards just the callback.
     */
    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int i) {
        return this.delegate.onWindowStartingActionMode(callback, i);
    }
}
