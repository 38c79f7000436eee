package unnamed;

/**
 * How a frame of the screen is drawn into the capture bitmap.
 */
public enum DrawMethod {
    /** PixelCopy of the window surface. */
    PIXEL_COPY,
    /** View.draw of each root view onto a Canvas. */
    VIEW_DRAW,
    /** The older draw path over the decor view. */
    LEGACY_DRAW,
    /** Drawing a WebView's page from its captured DOM. */
    DOM_DRAW,
    /** Copy of a whole window's surface. */
    WINDOW_SURFACE,
    /** A frame rendered by the cross-platform (Flutter) scene. */
    FLUTTER_SCENE
}
