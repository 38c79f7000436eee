package unnamed;

/**
 * A tag buffered before its session started, replayed by the bootstrap after delay ms.
 */
public final class BufferedTag {
    public final PendingTag pendingTag;
    public final long delay;

    public BufferedTag(PendingTag pendingTag, long delay) {
        Preconditions.checkNotNullParameter(pendingTag, "pendingTag");
        this.pendingTag = pendingTag;
        this.delay = delay;
    }
}
