package unnamed;

import java.nio.ByteBuffer;

/**
 * Posted to the main looper for each page a print job rasters: hands the page's pixels and size
 * to the job's listener. Kind 1 is the only one built.
 */
public final class FrameCallback implements Runnable {
    public final CrashReporter owner;
    public final ByteBuffer buffer;
    public final int width;
    public final int height;
    public final int kind;

    public FrameCallback(CrashReporter owner, ByteBuffer buffer, int width, int height, int kind) {
        this.owner = owner;
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.owner.listener.onPageRasterized(this.owner, this.buffer.array(), this.width, this.height);
    }
}
