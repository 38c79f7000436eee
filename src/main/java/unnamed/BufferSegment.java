package unnamed;

/**
 * A piece of a buffer (okio Segment): data[pos, limit) holds the readable bytes. Segments form a
 * circular list through next and prev. owner is true when this segment may append to data.
 */
public final class BufferSegment {
    public static final int SIZE = 8192;

    public final byte[] data;
    public int pos;
    public int limit;
    public boolean owner;
    public BufferSegment next;
    public BufferSegment prev;

    public BufferSegment() {
        this.data = new byte[SIZE];
        this.owner = true;
    }

    /** Takes this segment out of its list; returns the next one, or null if it was the only one. */
    public final BufferSegment pop() {
        BufferSegment result = this.next != this ? this.next : null;
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    /** Puts segment after this one in the list and returns it. */
    public final BufferSegment push(BufferSegment segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
        return segment;
    }
}
