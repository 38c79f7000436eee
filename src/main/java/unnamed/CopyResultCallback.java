package unnamed;

/** Receives the result code of a PixelCopy request (a PixelCopy.SUCCESS/ERROR_* value). */
public interface CopyResultCallback {
    void invoke(int code);
}
