/*
 * Conditionally adds remote playback info to a media notification style.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;

public abstract class MediaStyleHelper2 {
    /**
     * Sets the device name, volume control type and volume intent only when cond is true, and
     * returns the same style either way; a null cond throws NullPointerException on unboxing.
     */
    @SuppressLint({"MissingPermission"})
    public static Notification.MediaStyle applyRemotePlaybackInfo(Notification.MediaStyle style, CharSequence deviceName, int volumeControlType, PendingIntent volumeAdjustmentPendingIntent, Boolean cond) {
        if (cond) {
            style.setRemotePlaybackInfo(deviceName, volumeControlType, volumeAdjustmentPendingIntent);
        }
        return style;
    }
}
