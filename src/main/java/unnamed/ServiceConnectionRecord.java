/*
 * Record for one service component: queued commands, their count, a bound flag and a side-channel
 * connection that stays null until assigned. It starts unbound with an empty queue.
 */
package unnamed;

import android.content.ComponentName;
import android.support.v4.app.INotificationSideChannel;

import java.util.ArrayDeque;

public final class ServiceConnectionRecord
{
    public final ArrayDeque pendingCommands;
    public int pendingCount;
    public final ComponentName componentName;
    public INotificationSideChannel connection;
    public boolean bound;
    
    public ServiceConnectionRecord(final ComponentName componentName) {
        this.bound = false;
        this.pendingCommands = new ArrayDeque();
        this.pendingCount = 0;
        this.componentName = componentName;
    }
}
