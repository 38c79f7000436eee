package unnamed;

/**
 * The redaction producer chained with the frame lock manager of the fallback capturer, so a
 * capture with this strategy also waits on the WebView frame locks.
 */
public final class ChainedStrategyHolder implements CaptureStrategyHolder {
    public final CaptureStrategyHolder producer;
    public final FrameLockManager lockManager;

    public ChainedStrategyHolder(CaptureStrategyHolder producer, FrameLockManager lockManager) {
        this.producer = producer;
        this.lockManager = lockManager;
    }
}
