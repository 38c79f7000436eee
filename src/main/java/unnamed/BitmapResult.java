package unnamed;

/**
 * Outcome of one bitmap capture, as PixelCopyCapturePayload carries it: a success with the bitmap
 * (BitmapSuccess, BitmapSuccess2), a failure with its exception (ExceptionFailure), or nothing to
 * capture (NoopScope).
 */
public interface BitmapResult {
}
