package unnamed;

import android.content.Context;
import android.media.session.MediaSession;

/** Holds a platform media session, made by the subclass when this is built. */
public abstract class MediaSessionFactory {
    public final MediaSession session;

    public MediaSessionFactory(Context context) {
        this.session = createMediaSession(context);
    }

    public abstract MediaSession createMediaSession(Context context);
}
