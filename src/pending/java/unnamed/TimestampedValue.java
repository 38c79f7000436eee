package unnamed;

public final class TimestampedValue extends HttpBody {

    public final long timestampMillis;

    public final BodyBuffer data;

    public TimestampedValue(long timestampMillis, BodyBuffer data) {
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
    public final BodySource source() {
        return this.data;
    }
}
