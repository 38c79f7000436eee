package unnamed;

/** Keys of the elements of a coroutine context that are looked up by key. */
public final class ContextKeys {
    /** The key of the coroutine exception handler (ScreenUtils.handleCoroutineException). */
    public static final ContextKey exceptionHandlerKey = ExceptionHandler.KEY;

    private ContextKeys() {
    }
}
