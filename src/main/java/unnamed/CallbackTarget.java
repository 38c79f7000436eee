package unnamed;

/**
 * The session that a BaseEventHost's handler dispatches to: its owner callback, the payload of the
 * current call (null once the call is over), and its release.
 */
public interface CallbackTarget {
    BaseEventHost getOwner();

    void dispatch(EventPayload payload);

    void release();
}
