package unnamed;

/**
 * The session's frame processor: collects the views of captured frames, with the frame cache it
 * is built on and the screenshot state (rects to paint over, blur radius) it shares with the
 * renderer. defaultApi is the internal API state a session starts with.
 */
public final class ViewCollector {
    public static final DefaultInternalApiFacade defaultApi = new DefaultInternalApiFacade();

    public final BridgeHelper frameCache;
    public final ScreenshotStateHolder stateHolder;

    public ViewCollector(BridgeHelper frameCache, ScreenshotStateHolder stateHolder) {
        this.frameCache = frameCache;
        this.stateHolder = stateHolder;
    }
}
