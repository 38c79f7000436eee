package unnamed;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CopyableThreadContextElement;

/**
 * Folds over the elements of a coroutine context; kind picks the fold. Kind 2 answers whether any
 * element must be copied into a new coroutine (a CopyableThreadContextElement).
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
            default:
                throw new IllegalStateException("Unknown fold kind " + this.kind);
        }
    }
}
