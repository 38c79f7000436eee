package unnamed;

/**
 * What one pass of ScreenTaggingCoordinator.process gives: the result for the request and, after an
 * accepted screen, the fragment follow-up request to run next (null when there is none).
 */
public final class TagResolution {
    public final ViewUtils2 result;
    public final TagRequest next;

    public TagResolution(ViewUtils2 result, TagRequest next) {
        Preconditions.checkNotNullParameter(result, "result");
        this.result = result;
        this.next = next;
    }

    public TagResolution(ViewUtils2 result) {
        this(result, null);
    }
}
