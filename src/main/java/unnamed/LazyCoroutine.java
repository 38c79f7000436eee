package unnamed;

import kotlin.jvm.functions.Function2;

/** A launched coroutine that starts not when made but when asked to; it keeps its block until then. */
public final class LazyCoroutine extends LaunchedCoroutine {
    public final Function2 block;

    public LazyCoroutine(CoroutineContext parentContext, Function2 block) {
        super(parentContext, false);
        this.block = block;
    }
}
