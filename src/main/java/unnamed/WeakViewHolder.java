/*
 * Pairs a view with a PreDrawCaptureListener. The view is held weakly, so this holder does not
 * keep it alive, while the listener is held strongly.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewHolder
{
    public final WeakReference viewRef;
    public final PreDrawCaptureListener listener;
    
    public WeakViewHolder(final View obj, final PreDrawCaptureListener listener) {
        Preconditions.checkNotNullParameter(obj, "view");
        this.listener = listener;
        this.viewRef = new WeakReference<>(obj);
    }
}
