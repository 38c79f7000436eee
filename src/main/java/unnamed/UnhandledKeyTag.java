package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * What a view keeps under R.id.tag_unhandled_key_event_manager for dispatching unhandled key
 * events before API 28 (ScreenUtils.dispatchUnhandledKey): the views with unhandled-key
 * listeners, the view that captured each key code, and the last event seen.
 */
public final class UnhandledKeyTag {
    public WeakHashMap<View, Boolean> listenerViews;
    public SparseArray<WeakReference<View>> capturedKeys;
    public WeakReference<KeyEvent> lastEvent;
}
