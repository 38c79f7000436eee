package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A dispatcher that runs blocks on the thread of a Handler's looper (kotlinx-coroutines-android's
 * HandlerContext). With invokeImmediately a coroutine already on that thread goes on without a
 * post.
 */
public final class CoroutineContext2 extends kotlinx.coroutines.CoroutineDispatcher {
    public final Handler handler;
    public final boolean invokeImmediately;

    public CoroutineContext2(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
    }

    @Override
    public boolean isDispatchNeeded(kotlin.coroutines.CoroutineContext context) {
        return !invokeImmediately || Looper.myLooper() != handler.getLooper();
    }

    @Override
    public void dispatch(kotlin.coroutines.CoroutineContext context, Runnable block) {
        handler.post(block);
    }

    @Override
    public String toString() {
        return invokeImmediately ? handler + ".immediate" : handler.toString();
    }
}
