/*
 * Binder interface told of each new PlaybackStateCompat; calls may fail with RemoteException
 * across processes.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;
import android.support.v4.media.session.PlaybackStateCompat;

public interface PlaybackStateListener extends IInterface {
    void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) throws RemoteException;
}
