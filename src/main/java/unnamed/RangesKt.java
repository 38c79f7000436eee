package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Range helpers of the Kotlin standard library, and the coroutine start helpers of this code's coroutine
 * runtime, under another name.
 */
public final class RangesKt {
    private RangesKt() {
    }

    public static float coerceIn(float value, float minimumValue, float maximumValue) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long coerceIn(long value, long minimumValue, long maximumValue) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    // The ints from start up to, not including, end; empty when end <= start.
    public static kotlin.ranges.IntRange until(int start, int end) {
        return kotlin.ranges.RangesKt.until(start, end);
    }

    // The continuation as its dispatcher will resume it.
    public static Continuation4 intercepted(Continuation4 continuation) {
        return continuation instanceof AbstractContinuation ? ((AbstractContinuation) continuation).intercepted() : continuation;
    }

    // A continuation that, once resumed, runs the block with the receiver and then resumes the
    // completion with its result. It does not start it.
    public static Continuation4 createCoroutineUnintercepted(final Object receiver, Continuation4 completion, final Function2 block) {
        if (block instanceof SuspendLambda) {
            return ((SuspendLambda) block).create(receiver, completion);
        }
        return new SuspendLambda(2, completion) {
            private int label;

            @Override
            public Object invokeSuspend(Object result) {
                switch (this.label) {
                    case 0:
                        this.label = 1;
                        throwOnFailure(result);
                        return block.invoke(receiver, this);
                    case 1:
                        this.label = 2;
                        throwOnFailure(result);
                        return result;
                    default:
                        throw new IllegalStateException("This coroutine had already completed");
                }
            }
        };
    }

    private static void throwOnFailure(Object result) {
        if (result instanceof FailureResult2) {
            RangesKt.<RuntimeException>rethrow(((FailureResult2) result).exception);
        }
    }

    // Throws the failure as it is, checked or not, as Kotlin does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
