package unnamed;

/**
 * Colour spaces of pictures: the number of components, the plane that holds each one, and how far each component's
 * width and height are shifted down against the luma (1 halves it). RGB is one plane of three interleaved values.
 */
public final class ColorSpace {
    public static final ColorSpace RGB = new ColorSpace("RGB", 3, new int[]{0, 0, 0}, new int[]{0, 0, 0}, new int[]{0, 0, 0}, false);
    public static final ColorSpace YUV420 = new ColorSpace("YUV420", 3, new int[]{0, 1, 2}, new int[]{0, 1, 1}, new int[]{0, 1, 1}, true);
    /** 4:2:0 with full-range (JPEG) levels. */
    public static final ColorSpace YUV420J = new ColorSpace("YUV420J", 3, new int[]{0, 1, 2}, new int[]{0, 1, 1}, new int[]{0, 1, 1}, true);
    public static final ColorSpace YUV422 = new ColorSpace("YUV422", 3, new int[]{0, 1, 2}, new int[]{0, 1, 1}, new int[]{0, 0, 0}, true);
    public static final ColorSpace YUV444 = new ColorSpace("YUV444", 3, new int[]{0, 1, 2}, new int[]{0, 0, 0}, new int[]{0, 0, 0}, true);
    public static final ColorSpace MONO = new ColorSpace("MONO", 1, new int[]{0}, new int[]{0}, new int[]{0}, true);

    public final String name;
    public final int nComp;
    public final int[] compPlane;
    public final int[] widthShift;
    public final int[] heightShift;
    public final boolean planar;

    public ColorSpace(String name, int nComp, int[] compPlane, int[] widthShift, int[] heightShift, boolean planar) {
        this.name = name;
        this.nComp = nComp;
        this.compPlane = compPlane;
        this.widthShift = widthShift;
        this.heightShift = heightShift;
        this.planar = planar;
    }

    @Override
    public String toString() {
        return name;
    }
}
