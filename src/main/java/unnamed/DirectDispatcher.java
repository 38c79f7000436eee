package unnamed;

/** The unconfined dispatcher: a coroutine goes on in whichever thread resumes it. */
public final class DirectDispatcher extends CoroutineDispatcher {
    public static final DirectDispatcher INSTANCE = new DirectDispatcher();

    private DirectDispatcher() {
    }

    @Override
    public final boolean isDispatchNeeded(CoroutineContext context) {
        return false;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        block.run();
    }

    @Override
    public final String toString() {
        return "Dispatchers.Unconfined";
    }
}
