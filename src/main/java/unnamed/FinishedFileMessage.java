package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

/** Log line written when the software encoder has finished its video file: the file and its size. */
public final class FinishedFileMessage implements LogMessage {
    public final Object encoder;
    public final long fileSize;
    public final File file;

    public FinishedFileMessage(Object encoder, long fileSize, File file) {
        this.encoder = encoder;
        this.fileSize = fileSize;
        this.file = file;
    }

    @Override
    public String build() {
        return "Finished encoding video file " + file.getAbsolutePath() + " (" + fileSize + " bytes)";
    }
}
