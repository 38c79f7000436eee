package unnamed;

/** Screen position and size of the area a frame covers. */
public final class ViewBounds {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public ViewBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
