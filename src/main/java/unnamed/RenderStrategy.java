package unnamed;

/** How the device is safest captured: PixelCopy, the experimental SurfaceControl path, or drawing the views. */
public enum RenderStrategy {
    PIXEL_COPY,
    SURFACE_CONTROL_EXPERIMENTAL,
    LEGACY_DRAW
}
