package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Short leftover name: a coroutine start helper.
 */
public final class r9 {
    private r9() {
    }

    // Runs the suspend block in this thread with the receiver; its result, or COROUTINE_SUSPENDED.
    public static Object V(Function2 block, Object receiver, Object completion) {
        return block.invoke(receiver, completion);
    }
}
