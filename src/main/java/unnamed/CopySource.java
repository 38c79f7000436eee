package unnamed;

/**
 * What a PixelCopy reads from: a window (WindowSource), a surface (SurfaceSource) or an attached
 * view's window (ViewWindowSource).
 */
public interface CopySource {
}
