package unnamed;

/**
 * Gives a capture the list that is collected in the background while its frame is taken
 * (CaptureOptions.listProvider, read by the task PreDrawCaptureListener launches).
 */
public interface CaptureListProvider {
    /** The list for options, or COROUTINE_SUSPENDED until it is ready, when continuation gets it. */
    Object provide(CaptureOptions options, Continuation4 continuation);
}
