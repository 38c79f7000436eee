package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.brarerio.go.R;

import java.util.ArrayList;

/**
 * Mutable holder for notification settings. build2 hands it to EglCore to produce the platform
 * Notification, and the style, if set, adds its own extras.
 */
public final class NotificationBuilder2 {
    public final ArrayList actions;
    public final ArrayList people;
    public final ArrayList invisibleActions;
    public int badgeIconType;
    public String category;
    public String channelId;
    public int color;
    public final Context context;
    public CharSequence contentText;
    public CharSequence contentTitle;
    public PendingIntent contentIntent;
    public Bundle extras;
    public String groupKey;
    public IconCompat largeIcon;
    public final Notification notification;
    public int number;
    public String sortKey;
    public CharSequence subText;
    public long timeoutAfter;
    public int priority;
    public boolean isDeviceOnly;
    public boolean localOnly;
    public boolean ongoing;
    public boolean useChronometer;
    public final ArrayList extraPeople;
    public int importance;
    public int defaults;
    public NotificationStyle style;
    public int visibility;
    public PendingIntent deleteIntent;
    public boolean showWhen;
    public boolean groupSummary;
    public boolean vibrate;
    public final boolean isValid;
    public CharSequence[] remoteInputHistory;

    public NotificationBuilder2(Context context, String channelId) {
        isDeviceOnly = false;
        defaults = 0;
        priority = 0;
        importance = 0;

        actions = new ArrayList<>();
        people = new ArrayList<>();
        invisibleActions = new ArrayList<>();
        // New builders start with vibrate enabled, no defaults, and priority and importance at 0.
        vibrate = true;

        notification = new Notification();
        this.context = context;
        this.channelId = channelId;
        // The posting time defaults to the moment of construction, not to when build2 runs.
        this.notification.when = System.currentTimeMillis();
        // -1 is the value of Notification.STREAM_DEFAULT.
        this.notification.audioStreamType = -1;
        this.badgeIconType = 0;
        this.extraPeople = new ArrayList<>();
        this.isValid = true;
    }

    /**
     * Caps text at 5120 characters. A 6000-character string keeps its first 5120, while null and
     * shorter input come back unchanged.
     */
    public static CharSequence truncate(CharSequence charSequence) {
        if (charSequence != null && charSequence.length() > 5120) {
            return charSequence.subSequence(0, 5120);
        }
        return charSequence;
    }

    /**
     * Sets or clears only the bits in mask and leaves other flags alone. For example, flags 0b0110
     * with mask 0b0010 and false gives 0b0100.
     */
    public final void setFlag(int mask, boolean value) {
        if (value) {
            this.notification.flags = mask | this.notification.flags;
            return;
        }
        this.notification.flags = ~mask & this.notification.flags;
    }

    public final void setLargeIcon(Bitmap bitmap) {
        IconCompat iconCompat;

        // Passing null clears the large icon.
        if (bitmap == null) {
            iconCompat = null;
        } else {
            // Below API 27, bitmaps larger than the dimen limits are shrunk to fit while keeping
            // their aspect ratio.
            if (Build.VERSION.SDK_INT < 27) {
                Resources resources = this.context.getResources();
                int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (bitmap.getWidth() > dimensionPixelSize || bitmap.getHeight() > dimensionPixelSize2) {
                    // The smaller ratio makes both sides fit, and Math.max(1, ...) avoids dividing
                    // by zero. A 64x64 limit and a 128x96 bitmap give min(0.5, 0.667) = 0.5, so
                    // the result is 64x48.
                    double min = Math.min(((double) dimensionPixelSize) / ((double) Math.max(1, bitmap.getWidth())), ((double) dimensionPixelSize2) / ((double) Math.max(1, bitmap.getHeight())));
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(((double) bitmap.getWidth()) * min), (int) Math.ceil(min * ((double) bitmap.getHeight())), true);
                }
            }
            PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
            bitmap.getClass();
            iconCompat = IconCompat.createWithBitmap(bitmap);
        }
        this.largeIcon = iconCompat;
    }

    public final void addAction(int icon, CharSequence title, PendingIntent intent) {
        IconCompat iconCompat;
        // An icon resource id of 0 means the action has no icon.
        if (icon == 0) {
            iconCompat = null;
        } else {
            iconCompat = IconCompat.createWithResource(null, "", icon);
        }

        actions.add(new NotificationAction(iconCompat, title, intent, new Bundle(), null, true, true, false));
    }

    public final Notification build2() {
        EglCore eglCore = new EglCore(this);

        NotificationBuilder2 owner = (NotificationBuilder2) eglCore.owner;
        NotificationStyle notificationStyle = owner.style;
        // The style must be applied before build(). Its compat extras are added afterwards, and
        // only when the built notification has an extras bundle.
        if (notificationStyle != null) {
            notificationStyle.apply(eglCore);
        }

        Notification notification = ((Notification.Builder) eglCore.builder).build();

        if (notificationStyle != null) {
            owner.style.getClass();
        }

        if (notificationStyle != null) {
            Bundle extras = notification.extras;
            if (extras != null) {
                notificationStyle.addCompatExtras(extras);
            }
        }
        return notification;
    }

    public final void setStyle(NotificationStyle notificationStyle) {
        // Passing the current style does nothing. The recursive call finds the style already set,
        // so it recurses at most once.
        if (this.style != notificationStyle) {
            this.style = notificationStyle;
            if (notificationStyle.builder != this) {
                notificationStyle.builder = this;
                setStyle(notificationStyle);
            }
        }
    }
}
