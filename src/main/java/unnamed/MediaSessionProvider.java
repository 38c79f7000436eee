/*
 * Supplies MediaSessionFactory with platform MediaSession objects, each made by
 * MediaSessionHelper.create for the given context.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;

public final class MediaSessionProvider extends MediaSessionFactory {
    public MediaSessionProvider(Context context) {
        super(context);
    }

    @Override
    public final MediaSession createMediaSession(Context context) {
        return MediaSessionHelper.create(context);
    }
}
