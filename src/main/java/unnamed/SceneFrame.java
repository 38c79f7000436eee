package unnamed;

import java.util.List;

/** A frame the cross-platform side drew: RGBA bytes, size, bytes per row, rotation, and the occlusion rects it reported. */
public final class SceneFrame {
    public final byte[] rgbaBytes;
    public final int width;
    public final int height;
    public final int rowBytes;
    public final int rotationDegrees;
    public final List rects;

    public SceneFrame(byte[] rgbaBytes, int width, int height, int rowBytes, int rotationDegrees, List rects) {
        this.rgbaBytes = rgbaBytes;
        this.width = width;
        this.height = height;
        this.rowBytes = rowBytes;
        this.rotationDegrees = rotationDegrees;
        this.rects = rects;
    }
}
