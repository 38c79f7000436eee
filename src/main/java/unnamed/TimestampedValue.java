/*
 * Presents a SegmentBuffer as an HTTP body with no media type: contentLength reports the stored
 * timestampMillis, and source returns the buffer itself.
 */
package unnamed;

public final class TimestampedValue extends HttpBody {

    public final long timestampMillis;

    public final SegmentBuffer data;

    public TimestampedValue(long timestampMillis, SegmentBuffer data) {
        this.timestampMillis = timestampMillis;
        this.data = data;
    }

    @Override
    public final long contentLength() {
        return this.timestampMillis;
    }

    @Override
    public final MediaType contentType() {
        return null;
    }

    @Override
    public final BufferedSource source() {
        return this.data;
    }
}
