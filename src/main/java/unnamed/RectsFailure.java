package unnamed;

/** Asking the cross-platform side for a frame or its rects failed. */
public final class RectsFailure {
    public final String message;

    public RectsFailure(String message) {
        this.message = message;
    }
}
