package unnamed;

/**
 * The outcome of an HTTP call that the server took (2xx, or 404/410 where nothing is left to send).
 */
public final class Delivered extends Failure {
    public static final Delivered INSTANCE = new Delivered();

    private Delivered() {
    }

    @Override
    public final String toString() {
        return "Success";
    }
}
