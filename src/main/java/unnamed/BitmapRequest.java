package unnamed;

/**
 * A request for a bitmap; owner holds the callback the bitmap goes to (ErrorCallback mode 2 hands
 * it on through BitmapDelivery).
 */
public final class BitmapRequest {
    public final ErrorCallback owner;

    public BitmapRequest(ErrorCallback owner) {
        this.owner = owner;
    }
}
