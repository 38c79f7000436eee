package unnamed;

/**
 * The frame area a recording captures: its offset on the screen, its size after scaling
 * (cropWidth is the same value as width) and the unscaled width it was taken from.
 */
public final class CropResult {
    public final int offsetX;
    public final int offsetY;
    public final int width;
    public final int height;
    public final int cropWidth;
    public final int baseWidth;

    public CropResult(int offsetX, int offsetY, int width, int height, int baseWidth) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.cropWidth = width;
        this.baseWidth = baseWidth;
    }

    @Override
    public String toString() {
        return "CropResult(offsetX=" + offsetX + ", offsetY=" + offsetY + ", width=" + width + ", height=" + height + ", baseWidth=" + baseWidth + ")";
    }
}
