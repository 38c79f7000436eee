package unnamed;

/** A drop shadow of a scene item: colour, offset and blur radius (SceneDecoder "sh"). */
public final class Shadow {
    public final int color;
    public final float offsetX;
    public final float offsetY;
    public final float blur;

    public Shadow(int color, float offsetX, float offsetY, float blur) {
        this.color = color;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.blur = blur;
    }
}
