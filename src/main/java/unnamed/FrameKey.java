package unnamed;

/**
 * Identifies the document a DOM message came from: its id (the token the message must repeat), the frame's name, and
 * the page it shows.
 */
public final class FrameKey {
    public final String id;
    public final String name;
    public final String page;

    public FrameKey(String id, String name, String page) {
        this.id = id;
        this.name = name;
        this.page = page;
    }
}
