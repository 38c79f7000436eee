package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The ServiceConnection of a ServiceConnector: on connect it keeps the service's binder and watches
 * it for death; on disconnect it drops the binder and its death link on the connector's thread.
 */
public final class ServiceHolder implements ServiceConnection {
    public final ServiceConnector connector;

    public ServiceHolder(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder binder) {
        connector.logger.logDebug("ServiceConnectionImpl.onServiceConnected(%s)", name);
        connector.handler.post(new Runnable() {
            @Override
            public void run() {
                connector.service = new IInterface() {
                    @Override
                    public IBinder asBinder() {
                        return binder;
                    }
                };
                try {
                    binder.linkToDeath(connector.deathRecipient, 0);
                } catch (RemoteException e) {
                    connector.logger.logError(e, "linkToDeath failed");
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connector.logger.logDebug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        connector.handler.post(new ServiceUnbindTask(this, 1));
    }
}
