/*
 * Wraps a byte array with a media type and a count. dispatch passes the array and count to the
 * sink, getElapsedNanos returns that same count, and getSnapshot returns the media type.
 */
package unnamed;

public final class ByteArrayRequestBody extends ScreenUtils {

    public final MediaType toolbarSettings;
    public final int width;
    public final byte[] touchTracker;

    public ByteArrayRequestBody(MediaType contentType, int width, byte[] bytes) {
        this.toolbarSettings = contentType;
        this.width = width;
        this.touchTracker = bytes;
    }

    @Override // unnamed.ScreenUtils
    public final void dispatch(DataSink sink) {
        sink.write(touchTracker, width);
    }

    @Override // unnamed.ScreenUtils
    public final long getElapsedNanos() {
        return this.width;
    }

    @Override // unnamed.ScreenUtils
    public final MediaType getSnapshot() {
        return this.toolbarSettings;
    }
}
