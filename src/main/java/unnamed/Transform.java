package unnamed;

/**
 * The sending side of a channel: trySend offers an element without waiting and answers a
 * FailedResult when it can't be taken now; send waits until the element is taken, answering
 * COROUTINE_SUSPENDED while it waits.
 */
public interface Transform {
    Object trySend(Object element);

    Object send(Object element, Continuation4 continuation);
}
