/*
 * Shares one LayoutConsumer per Context among any number of layout callbacks. A consumer is
 * registered with the WindowLayoutComponent when its first callback attaches and unregistered when
 * its last one detaches. Two maps are kept in step under the adapter lock: one from context to
 * consumer, and one from each callback back to its context so detach can find the consumer. detach
 * also takes the consumer's own lock while removing a listener, always after the adapter lock.
 */
package unnamed;

import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutAdapter3 implements ContextualComponent
{
    public final LinkedHashMap<Context, LayoutConsumer> contextCallbacks;
    public final WindowLayoutComponent component;
    /**
     * Reverse index used only by detach, and attaching the same callback again under another
     * context overwrites its entry.
     */
    public final LinkedHashMap<LayoutInfoCallback, Context> callbackContexts;
    public final ReentrantLock lock;

    public WindowLayoutAdapter3(WindowLayoutComponent windowLayoutComponent)
    {
        this.component = windowLayoutComponent;
        this.lock = new ReentrantLock();
        this.contextCallbacks = new LinkedHashMap<>();
        this.callbackContexts = new LinkedHashMap<>();
    }

    @Override
    public void attach(Context context, Executor executor, LayoutInfoCallback callback)
    {

        Map<Context, LayoutConsumer> contextCallbacks = this.contextCallbacks;
        ReentrantLock lock = this.lock;
        lock.lock();
        try
        {
            LayoutConsumer consumer = contextCallbacks.get(context);

            if (consumer != null)
            {
                consumer.addListener(callback);
                this.callbackContexts.put(callback, context);
            }

            if (consumer == null)
            {
                LayoutConsumer newConsumer = new LayoutConsumer(context);
                this.contextCallbacks.put(context, newConsumer);
                this.callbackContexts.put(callback, context);
                newConsumer.addListener(callback);
                // Registered only after the maps and listener are set up, so the consumer already
                // holds the callback when the component receives it.
                this.component.addWindowLayoutInfoListener(context, newConsumer);
            }
            lock.unlock();
        }
        catch (Throwable throwable)
        {
            // Releases the lock on any failure before rethrowing, matching the unlock on the
            // normal path.
            lock.unlock();
            throw throwable;
        }
    }

    @Override
    public void detach(LayoutInfoCallback callback)
    {
        Map<Context, LayoutConsumer> contextCallbacks = this.contextCallbacks;
        Map<LayoutInfoCallback, Context> callbackContexts = this.callbackContexts;
        ReentrantLock lock = this.lock;
        lock.lock();
        try
        {
            Context context = callbackContexts.get(callback);

            if (context == null)
            {
                // Callbacks that are unknown or already detached are ignored.
                return;
            }
            LayoutConsumer consumer = contextCallbacks.get(context);

            if (consumer == null)
            {
                return;
            }
            Set<LayoutInfoCallback> callbacks = consumer.listeners;
            ReentrantLock consumerLock = consumer.lock;

            consumerLock.lock();

            try
            {
                callbacks.remove(callback);
            }
            finally
            {
                consumerLock.unlock();
            }

            callbackContexts.remove(callback);

            // When the last callback leaves, both the context entry and the component registration
            // are dropped, so a later attach for that context creates a fresh consumer.
            if (callbacks.isEmpty())
            {
                contextCallbacks.remove(context);
                this.component.removeWindowLayoutInfoListener(consumer);
            }
        }
        finally
        {
            lock.unlock();
        }
    }
}
