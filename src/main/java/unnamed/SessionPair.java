package unnamed;

/**
 * One DOM message from a WebView: the key of the frame that sent it, the session token it carries, the whole message
 * text, and the offset where its JSON body starts.
 */
public final class SessionPair {
    public final Object frameKey;
    public final Object sessionKey;
    public final Object payload;
    public final int offset;

    public SessionPair(FrameKey frameKey, String sessionKey, String payload, int offset) {
        this.frameKey = frameKey;
        this.sessionKey = sessionKey;
        this.payload = payload;
        this.offset = offset;
    }
}
