package unnamed;

/**
 * The redaction producer of a capture, built lazily from the controller's strategy factory.
 */
public final class LazyStrategyProducer implements CaptureStrategyHolder {
    public final CaptureStrategyFactory factory;

    public LazyStrategyProducer(CaptureStrategyFactory factory) {
        this.factory = factory;
    }
}
