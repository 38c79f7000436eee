/*
 * At construction, inverts a map from handler methods to lifecycle events into an index from each
 * event to its handlers. dispatchEvent later invokes such a handler list reflectively on an
 * observer object.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObserverRegistry {

  public final HashMap<ReflectedMethod, LifecycleEvent> mHandlerToEvent;
  public final HashMap<LifecycleEvent, List<ReflectedMethod>> mEventToHandlers;

  public ObserverRegistry(HashMap<ReflectedMethod, LifecycleEvent> handlerToEvent) {
    mHandlerToEvent = handlerToEvent;
    mEventToHandlers = new HashMap<>();

    // Handlers are grouped per event in the order the HashMap yields its entries, so the order
    // within each list is unspecified.
    for (Map.Entry<ReflectedMethod, LifecycleEvent> entry : handlerToEvent.entrySet()) {
      LifecycleEvent event = entry.getValue();
      List<ReflectedMethod> methodReferences = mEventToHandlers.get(event);
      if (methodReferences == null) {
        methodReferences = new ArrayList<>();
        mEventToHandlers.put(event, methodReferences);
      }
      methodReferences.add(entry.getKey());
    }
  }

  public static void dispatchEvent(List<ReflectedMethod> handlers,
                                   androidx.lifecycle.LifecycleOwner scheduler,
                                   LifecycleEvent event,
                                   Object pojo) {
    if (handlers != null) {
      // Runs from the last handler to the first, and a null list dispatches nothing.
      for (int i = handlers.size() - 1; i >= 0; i--) {
        ReflectedMethod handler = handlers.get(i);
        try {
          // The call type tells how many arguments the method takes
          switch (handler.index) {
            // A handler whose index is not 0, 1 or 2 matches no case and is skipped without error.
            case 0:
              handler.method.invoke(pojo);
              break;
            case 1:
              handler.method.invoke(pojo, scheduler);
              break;
            case 2:
              handler.method.invoke(pojo, scheduler, event);
              break;
          }
        } catch (InvocationTargetException e) {
          // Passes the handler's own exception, not the reflective wrapper, as the cause of the
          // RuntimeException.
          throw new RuntimeException("Failed to call observer method", e.getCause());
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }
}
