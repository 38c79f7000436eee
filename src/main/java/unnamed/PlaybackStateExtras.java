/*
 * Static pass-throughs that read extras from a PlaybackState and set extras on its builder.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;

public abstract class PlaybackStateExtras {
    public static Bundle getExtras(PlaybackState state) {
        return state.getExtras();
    }

    public static void setExtras(PlaybackState.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
