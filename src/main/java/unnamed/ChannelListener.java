package unnamed;

/**
 * Listener with a start notification and results that carry a code and a payload.
 */
public interface ChannelListener {
    public void onStart();

    public void onResult(int resultCode, Object data);
}
