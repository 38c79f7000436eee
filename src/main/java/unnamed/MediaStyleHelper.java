/*
 * Static helpers for the framework Notification.MediaStyle: create a style, set its compact-view
 * action indices and media session token, and attach it to a Notification.Builder.
 */
package unnamed;

import android.app.Notification;
import android.app.Notification.MediaStyle;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;

public abstract class MediaStyleHelper {

  public static MediaStyle createMediaStyle() {
    return new MediaStyle();
  }

  public static MediaStyle applyMediaStyle(MediaStyle style, int[] compactIndices,
      MediaSessionCompat.Token token) {
    MediaStyle s = style;
    // Each part is applied only when given; the same style instance is returned.
    if (compactIndices != null) {
      setCompactActions(s, compactIndices);
    }
    if (token != null) {
      // The compat token's wrapped object is cast to the framework MediaSession.Token.
      setMediaSession(s, (MediaSession.Token) token.getToken());
    }
    return s;
  }

  public static void setMediaSession(MediaStyle style, MediaSession.Token token) {
    style.setMediaSession(token);
  }

  public static void setStyle(Notification.Builder builder, MediaStyle style) {
    builder.setStyle(style);
  }

  public static void setCompactActions(MediaStyle style, int... indices) {
    style.setShowActionsInCompactView(indices);
  }
}
