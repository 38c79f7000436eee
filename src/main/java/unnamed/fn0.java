package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * A notification builder (AndroidX NotificationCompat.Builder, as AppHelper names its members):
 * the ride-offer notifications set its fields and flags, and b() builds the notification through
 * NotificationCompat.Builder.
 */
public final class fn0 {
    /** Longest text a notification field keeps, as NotificationCompat limits it. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** The notification being built: its small icon and flags. */
    public final Notification H = new Notification();
    /** Accent colour. */
    public int B;
    /** Milliseconds after which the notification is cancelled; 0 for never. */
    public long E;
    /** Priority, from -2 to 2. */
    public int k;
    /** Category, e.g. "call". */
    public String z;
    /** Title. */
    public CharSequence e;
    /** Text. */
    public CharSequence f;
    /** Sub text. */
    public CharSequence o;
    /** Intent sent when the notification is tapped. */
    public PendingIntent g;
    /** Full-screen intent. */
    public PendingIntent h;
    private Bitmap largeIcon;
    private en0 style;
    private final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();

    public fn0(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.H.when = System.currentTimeMillis();
    }

    /** The text cut to the length a notification keeps. */
    public static CharSequence c(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** Adds an action button. */
    public final fn0 a(int icon, CharSequence title, PendingIntent intent) {
        this.actions.add(new NotificationCompat.Action(icon, title, intent));
        return this;
    }

    /** Sets (value true) or clears a Notification flag, e.g. 16 for auto-cancel. */
    public final void d(int mask, boolean value) {
        if (value) {
            this.H.flags |= mask;
        } else {
            this.H.flags &= ~mask;
        }
    }

    /** Sets the large icon (null for none). */
    public final fn0 e(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    /** Sets the expanded style. */
    public final fn0 f(en0 style) {
        this.style = style;
        return this;
    }

    /** Builds the notification. */
    public final Notification b() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, this.channelId)
                .setSmallIcon(this.H.icon)
                .setWhen(this.H.when)
                .setColor(this.B)
                .setPriority(this.k)
                .setCategory(this.z)
                .setContentTitle(this.e)
                .setContentText(this.f)
                .setSubText(this.o)
                .setContentIntent(this.g)
                .setLargeIcon(this.largeIcon)
                .setAutoCancel((this.H.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOngoing((this.H.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((this.H.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (this.E > 0L) {
            builder.setTimeoutAfter(this.E);
        }
        if (this.h != null) {
            builder.setFullScreenIntent(this.h, (this.H.flags & Notification.FLAG_HIGH_PRIORITY) != 0);
        }
        for (NotificationCompat.Action action : this.actions) {
            builder.addAction(action);
        }
        if (this.style != null) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(this.style.f));
        }
        return builder.build();
    }
}
