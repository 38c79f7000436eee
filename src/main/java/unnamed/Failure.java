package unnamed;

/**
 * Outcome of an HTTP call as ScreenUtils.mapHttpStatus reads it from the status code: Retry,
 * Rejected, or Delivered when the server took the request.
 */
public abstract class Failure {
    public Failure() {
    }
}
