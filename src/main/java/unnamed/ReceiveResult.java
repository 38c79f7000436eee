package unnamed;

/**
 * The result of a QueueChannel receive that did not get an element: FAILURE when the channel had
 * none, or a ClosedResult when it is closed.
 */
public class ReceiveResult {
    public static final ReceiveResult FAILURE = new ReceiveResult();

    @Override
    public String toString() {
        return "Failed";
    }
}
