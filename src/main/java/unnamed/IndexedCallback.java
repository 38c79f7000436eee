package unnamed;

import android.media.AudioManager;

/**
 * A value read on demand; kind picks which. Kind 17 gives the current audio mode of the
 * AudioManager, or -1 when there is no audio service.
 */
public final class IndexedCallback implements Supplier {
    public final Object receiver;
    public final int kind;

    public IndexedCallback(Object receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        AudioManager audioManager = (AudioManager) receiver;
        return Integer.valueOf(audioManager == null ? -1 : audioManager.getMode());
    }
}
