package unnamed;

import android.media.session.MediaSession;
import android.os.Bundle;

/** The platform media-session callback of a BaseEventHost: custom actions go to its onEvent. */
public final class CallbackBridge extends MediaSession.Callback {
    public final BaseEventHost host;

    public CallbackBridge(BaseEventHost host) {
        this.host = host;
    }

    @Override
    public final void onCustomAction(String action, Bundle extras) {
        this.host.onEvent(action, extras);
    }
}
