package unnamed;

/** Hands an occlusion-rects result to the waiting continuation, unless it has stopped waiting. */
public final class RectsDispatcher {
    private RectsDispatcher() {
    }

    public static void dispatch(Continuation3 continuation, Object result) {
        if (continuation.isActive()) {
            continuation.resumeWith(result);
        }
    }
}
