/*
 * Holds parallel arrays of values and thread-context elements, both sized by the constructor
 * argument, together with a coroutine context.
 */
package unnamed;

public final class SlotArray {
    public final Object[] values;
    public final kotlinx.coroutines.ThreadContextElement[] slotHandlers;
    public final CoroutineContext context;

    public SlotArray(int size, CoroutineContext context) {
        this.values = new Object[size];
        this.slotHandlers = new kotlinx.coroutines.ThreadContextElement[size];
        this.context = context;
    }
}
