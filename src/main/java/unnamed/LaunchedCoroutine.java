package unnamed;

/**
 * A coroutine started by launch: nobody waits for its result, so a failure that no one handles
 * goes to the coroutine exception handling.
 */
public class LaunchedCoroutine extends CoroutineBase {
    public LaunchedCoroutine(CoroutineContext parentContext, boolean active) {
        super(parentContext, active);
    }

    @Override
    public void afterResume(Object state) {
        if (state instanceof FailureWrapper) {
            Throwable cause = ((FailureWrapper) state).cause;
            if (!(cause instanceof java.util.concurrent.CancellationException)) {
                ScreenUtils.handleCoroutineException(getContext(), cause);
            }
        }
    }
}
