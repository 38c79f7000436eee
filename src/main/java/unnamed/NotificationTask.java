/*
 * Carries one notification (package name, id and Notification) and sends it through an
 * INotificationSideChannel binder as a single transaction; toString shows the same fields with a
 * null tag.
 */
package unnamed;

import android.app.Notification;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

public final class NotificationTask {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public NotificationTask(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }

    public final void send(INotificationSideChannel notificationSideChannel) throws RemoteException {
        String str = this.packageName;
        int i = this.id;
        Notification notification = this.notification;
        // The channel must be the proxy implementation; any other INotificationSideChannel fails
        // this cast with ClassCastException.
        NotificationSideChannelProxy notificationSideChannelStubProxy = (NotificationSideChannelProxy) notificationSideChannel;
        notificationSideChannelStubProxy.getClass();
        Parcel obtain = Parcel.obtain();
        try {
            // The parcel is written in a fixed order: interface token, package name, id, a null
            // tag, then the notification as a typed object. The receiver reads it back in that
            // same order.
            obtain.writeInterfaceToken(INotificationSideChannel.DESCRIPTOR);
            obtain.writeString(str);
            obtain.writeInt(i);
            obtain.writeString(null);
            obtain.writeTypedObject(notification, 0);
            // Transaction code 1 is sent with no reply parcel and flag 1, which is
            // IBinder.FLAG_ONEWAY, so the call does not wait for the receiver.
            notificationSideChannelStubProxy.remote.transact(1, obtain, null, 1);
        } finally {
            // The parcel is recycled even when transact throws RemoteException.
            obtain.recycle();
        }
    }

    public final String toString() {
        return Builders.appendId(new StringBuilder("NotifyTask[packageName:").append(this.packageName).append(", id:"), this.id, ", tag:null]");
    }
}
