package unnamed;

/** The overlay capturer's buffer pool slot; the capturer keeps one but takes nothing from it yet. */
public final class RequestQueue {
}
