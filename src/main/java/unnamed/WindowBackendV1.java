package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.EmptyList;

/**
 * The window backend for vendor API level 1, where the layout component takes listeners per
 * Activity only, as a java.util.function.Consumer looked up through the extensions' class loader.
 * Other contexts get an empty layout at once. Like WindowLayoutAdapter3, one LayoutConsumer is
 * registered per Activity and the maps change only under lock.
 */
public final class WindowBackendV1 implements ContextualComponent {
    public final WindowLayoutComponent component;
    public final WindowExtensionsLoader loader;
    public final ReentrantLock lock = new ReentrantLock();
    public final LinkedHashMap<Context, LayoutConsumer> contextCallbacks = new LinkedHashMap<>();
    public final LinkedHashMap<LayoutInfoCallback, Context> callbackContexts = new LinkedHashMap<>();
    /** The function consumer registered with the component for each LayoutConsumer. */
    public final LinkedHashMap<LayoutConsumer, java.util.function.Consumer<WindowLayoutInfo>> subscriptions = new LinkedHashMap<>();

    public WindowBackendV1(WindowLayoutComponent component, WindowExtensionsLoader loader) {
        this.component = component;
        this.loader = loader;
    }

    @Override
    public void attach(Context context, Executor executor, LayoutInfoCallback callback) {
        if (!(context instanceof Activity)) {
            callback.accept(new LayoutInfo(EmptyList.INSTANCE));
            return;
        }
        lock.lock();
        try {
            LayoutConsumer consumer = contextCallbacks.get(context);
            if (consumer != null) {
                consumer.addListener(callback);
                callbackContexts.put(callback, context);
                return;
            }
            LayoutConsumer newConsumer = new LayoutConsumer(context);
            contextCallbacks.put(context, newConsumer);
            callbackContexts.put(callback, context);
            newConsumer.addListener(callback);
            java.util.function.Consumer<WindowLayoutInfo> subscription = newConsumer::accept;
            subscriptions.put(newConsumer, subscription);
            listenerMethod("addWindowLayoutInfoListener", Activity.class).invoke(component, context, subscription);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void detach(LayoutInfoCallback callback) {
        lock.lock();
        try {
            Context context = callbackContexts.get(callback);
            if (context == null) {
                return;
            }
            LayoutConsumer consumer = contextCallbacks.get(context);
            if (consumer == null) {
                return;
            }
            consumer.lock.lock();
            try {
                consumer.listeners.remove(callback);
            } finally {
                consumer.lock.unlock();
            }
            callbackContexts.remove(callback);
            // When the last callback of an Activity leaves, its consumer is unregistered.
            if (consumer.listeners.isEmpty()) {
                contextCallbacks.remove(context);
                java.util.function.Consumer<WindowLayoutInfo> subscription = subscriptions.remove(consumer);
                listenerMethod("removeWindowLayoutInfoListener").invoke(component, subscription);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            lock.unlock();
        }
    }

    /** The component's listener method taking the given leading parameters and a function consumer. */
    private Method listenerMethod(String name, Class... leading) throws ReflectiveOperationException {
        Class[] parameterTypes = new Class[leading.length + 1];
        System.arraycopy(leading, 0, parameterTypes, 0, leading.length);
        parameterTypes[leading.length] = loader.classLoader.loadClass("java.util.function.Consumer");
        return component.getClass().getMethod(name, parameterTypes);
    }
}
