package unnamed;

/**
 * Per-line transform of a log snippet; kind 1 scrubs the line (urls, emails, tokens, paths,
 * phone numbers) with LogScrubber.scrub.
 */
public final class LineTransform implements Callback2 {
    public final int kind;

    public LineTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object line) {
        return LogScrubber.scrub((String) line);
    }
}
