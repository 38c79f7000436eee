package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CopyableThreadContextElement;
import kotlinx.coroutines.ThreadContextElement;

/**
 * Folds over the elements of a coroutine context; kind picks the fold. Kind 2 answers whether any
 * element must be copied into a new coroutine (a CopyableThreadContextElement). Kinds 6, 7 and 8
 * are the thread-context folds of SdkHelpers: 6 counts the ThreadContextElements (a single one is
 * returned itself), 7 finds the first one, 8 installs each one into the SlotArray it folds into.
 */
public final class ContextFoldLambda implements Function2<Object, Object, Object> {
    public final int kind;

    public ContextFoldLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result, Object element) {
        switch (this.kind) {
            case 2:
                return (Boolean) result || element instanceof CopyableThreadContextElement;
            case 6:
                if (!(element instanceof ThreadContextElement)) {
                    return result;
                }
                int count = result instanceof Integer ? (Integer) result : 1;
                return count == 0 ? element : count + 1;
            case 7:
                if (result != null) {
                    return result;
                }
                return element instanceof ThreadContextElement ? element : null;
            case 8:
                SlotArray state = (SlotArray) result;
                if (element instanceof ThreadContextElement) {
                    ThreadContextElement threadElement = (ThreadContextElement) element;
                    int index = 0;
                    while (state.slotHandlers[index] != null) {
                        index++;
                    }
                    state.values[index] = threadElement.updateThreadContext((kotlin.coroutines.CoroutineContext) state.context);
                    state.slotHandlers[index] = threadElement;
                }
                return state;
            default:
                throw new IllegalStateException("Unknown fold kind " + this.kind);
        }
    }
}
