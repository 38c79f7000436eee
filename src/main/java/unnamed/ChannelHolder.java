package unnamed;

import java.nio.channels.FileChannel;

/** The file channel that a muxer writes its boxes and samples to. */
public final class ChannelHolder {
    public final FileChannel channel;

    public ChannelHolder(FileChannel channel) {
        this.channel = channel;
    }
}
