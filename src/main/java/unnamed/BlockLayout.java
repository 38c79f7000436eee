package unnamed;

/**
 * A picture as planes of int samples (buckets), one per plane of its colour space: for RGB one
 * plane of three interleaved values per pixel, for YUV 4:2:0 a full-size luma plane and two
 * quarter-size chroma planes. The video encoders convert and encode frames in this form.
 */
public final class BlockLayout {
    public final int width;
    public final int height;
    public final ColorSpace color;
    public final int[][] buckets;

    public BlockLayout(int width, int height, int[][] buckets, ColorSpace color) {
        this.width = width;
        this.height = height;
        this.buckets = buckets;
        this.color = color;
    }

    /** A blank picture with each plane sized for the components the colour space puts in it. */
    public static BlockLayout create(int width, int height, ColorSpace color) {
        int[] planeSizes = new int[4];
        for (int i = 0; i < color.nComp; i++) {
            planeSizes[color.compPlane[i]] += (width >> color.widthShift[i]) * (height >> color.heightShift[i]);
        }
        int planes = 0;
        for (int size : planeSizes) {
            if (size != 0) {
                planes++;
            }
        }
        int[][] buckets = new int[planes][];
        int plane = 0;
        for (int size : planeSizes) {
            if (size != 0) {
                buckets[plane++] = new int[size];
            }
        }
        return new BlockLayout(width, height, buckets, color);
    }

    /** The width of a plane in samples of its component (chroma planes are narrower). */
    public int getScaledWidth(int plane) {
        return width >> color.widthShift[plane];
    }

    /** The height of a plane in rows of its component. */
    public int getScaledHeight(int plane) {
        return height >> color.heightShift[plane];
    }
}
