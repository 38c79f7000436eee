/*
 * Holds shared host state: a lock, a callback bridge built around this host, an initially empty
 * weak context, and an onEvent that does nothing.
 */
package unnamed;

import android.os.Bundle;

import java.lang.ref.WeakReference;

public abstract class BaseEventHost {
    public final Object lock = new Object();
    public final CallbackBridge callbacks = new CallbackBridge(this);
    public WeakReference contextRef = new WeakReference(null);
    public CallbackHandler session;
    public boolean attached;
    public void onEvent(String eventName, Bundle args) {

    }
}
