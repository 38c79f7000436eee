package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin's startCoroutineUninterceptedOrReturn (kotlin.coroutines.intrinsics) for a block typed as
 * a Function2 and this code's continuations; the library's own is inline-only.
 */
public final class CoroutineIntrinsics {
    private CoroutineIntrinsics() {
    }

    // Runs the suspend block in this thread with the receiver; its result, or COROUTINE_SUSPENDED.
    public static Object startCoroutineUninterceptedOrReturn(Function2 block, Object receiver, Object completion) {
        return block.invoke(receiver, completion);
    }
}
