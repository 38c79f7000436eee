package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Play Core's connection to one Play Store service: the bound service and its connection, the
 * count of calls in flight, and the tasks waiting on them. Work on the connection runs on the
 * service's own handler thread; when the last call ends the service is unbound, and a dead binder
 * or an unbind fails the tasks still waiting.
 */
public final class ServiceConnector {
    public final Context context;
    public final PrefixVariant logger;
    public final String serviceName;
    public final Object lock = new Object();
    public final AtomicInteger refCount = new AtomicInteger(0);
    public final Set<TaskCompletionSource> taskSources = new HashSet<>();
    public final Handler handler;
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            logger.logInfo("reportBinderDeath");
            cleanup();
        }
    };
    public ServiceConnection connection;
    public IInterface service;
    public boolean bound;

    public ServiceConnector(Context context, PrefixVariant logger, String serviceName) {
        this.context = context;
        this.logger = logger;
        this.serviceName = serviceName;
        HandlerThread thread = new HandlerThread(serviceName, 10);
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /** Ends the call of this task: forgets the task and releases the call's hold on the service. */
    public final void removeTask(TaskCompletionSource source) {
        synchronized (lock) {
            taskSources.remove(source);
        }
        handler.post(new ServiceUnbindTask(this, 0));
    }

    /** Fails every task still waiting on this service, whose binder is gone. */
    public final void cleanup() {
        synchronized (lock) {
            for (TaskCompletionSource source : taskSources) {
                source.trySetException(new RemoteException(serviceName + " : Binder has died."));
            }
            taskSources.clear();
        }
    }
}
