package unnamed;

/**
 * The redaction strategy a capture runs with: the lazily built redaction producer, alone or
 * chained with the frame lock manager of the fallback capturer.
 */
public interface CaptureStrategyHolder {
}
