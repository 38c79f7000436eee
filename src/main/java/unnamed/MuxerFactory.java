package unnamed;

import java.io.IOException;

/** Makes the MP4 writer of a video encoding. */
public final class MuxerFactory {
    private MuxerFactory() {
    }

    /**
     * A writer of config's output file. With crashSafe it also keeps the raw H.264 stream beside it
     * (FileUtils.protectFile), which is what a crashed session's recovery remuxes.
     */
    public static Mp4Writer create(EncoderConfig2 config, boolean crashSafe) throws IOException {
        return new Mp4Writer(config.outputFile, crashSafe ? FileUtils.protectFile(config.outputFile) : null);
    }
}
