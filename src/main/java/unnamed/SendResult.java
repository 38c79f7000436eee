package unnamed;

/** The outcome of a blocking send: holder is Unit once the element was taken, else the failure. */
public final class SendResult {
    public final Object holder;

    public SendResult(Object holder) {
        this.holder = holder;
    }
}
