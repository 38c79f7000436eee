package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import kotlin.jvm.functions.Function2;

/**
 * Short leftover name: coroutine start helpers, and the cast of a WebView support-library boundary
 * object to its boundary interface.
 */
public final class r9 {
    private r9() {
    }

    // The continuation as its dispatcher will resume it.
    public static Continuation4 F(Continuation4 continuation) {
        return RangesKt.intercepted(continuation);
    }

    // Runs the suspend block in this thread with the receiver; its result, or COROUTINE_SUSPENDED.
    public static Object V(Function2 block, Object receiver, Object completion) {
        return block.invoke(receiver, completion);
    }

    // A proxy of the boundary interface that hands each call to the handler the WebView provider
    // gave; null stays null.
    public static Object h(Class boundaryInterface, Object handler) {
        if (handler == null) {
            return null;
        }
        return boundaryInterface.cast(Proxy.newProxyInstance(r9.class.getClassLoader(), new Class[]{boundaryInterface}, (InvocationHandler) handler));
    }
}
