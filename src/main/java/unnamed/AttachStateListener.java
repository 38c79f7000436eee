package unnamed;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches views leave their window. Kind 1 belongs to a SensitiveViewRegistryImpl: a detached view
 * stops being watched and loses its automatic entries (and, as a root, its own automatic views),
 * which the next automatic pass finds again; a manual registration stays, since snapshots skip
 * detached views and the view is occluded again when it comes back. Kind 2 belongs to an
 * OverlayDrawable: when its host leaves the window the drawable detaches from it.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final Object owner;
    public final int kind;

    public AttachStateListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 1: {
                SensitiveViewRegistryImpl registry = (SensitiveViewRegistryImpl) owner;
                view.removeOnAttachStateChangeListener(this);
                ((WeakHashMap) registry.attachedViews).remove(view);
                for (Object perRoot : ((WeakHashMap) registry.autoViews).values()) {
                    ((Map) perRoot).remove(view);
                }
                ((WeakHashMap) registry.autoViews).remove(view);
                break;
            }
            case 2:
                ((OverlayDrawable) owner).detach();
                break;
            default:
                break;
        }
    }
}
