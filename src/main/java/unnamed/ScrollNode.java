package unnamed;

/** Scroll offset of one scrollable view, keyed by its identity hash, with the hash of its nearest scrollable ancestor. */
public final class ScrollNode {
    public final int x;
    public final int y;
    public final int id;
    public final Integer parentId;

    public ScrollNode(int x, int y, int id, Integer parentId) {
        this.x = x;
        this.y = y;
        this.id = id;
        this.parentId = parentId;
    }
}
