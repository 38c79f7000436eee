package unnamed;

import android.content.Context;
import android.media.session.MediaSession;

/** Makes platform media sessions. */
public final class MediaSessionHelper {
    public static final String TAG = "MediaSession";

    private MediaSessionHelper() {
    }

    public static MediaSession create(Context context) {
        return new MediaSession(context, TAG);
    }
}
