package unnamed;

/** No broadcast receiver resolves the intent that was to be sent (ScreenUtils.sendToAllReceivers). */
public final class NoReceiverException extends Exception {
    public NoReceiverException(String message) {
        super(message);
    }
}
