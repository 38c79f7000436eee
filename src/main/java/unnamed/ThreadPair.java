package unnamed;

/**
 * The two sides of a background notification job: worker does the work after the background
 * step, completion is told of the outcome.
 */
public final class ThreadPair {
    public final Object worker;
    public final Object completion;

    public ThreadPair(Object worker, Object completion) {
        this.worker = worker;
        this.completion = completion;
    }
}
