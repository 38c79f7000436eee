package unnamed;

/**
 * The texts the screenshot module last read from the screen (title, subtitle and detail line),
 * which AI text occlusion treats as sensitive. Any of them may be null.
 */
public final class ScreenTextSnapshot {
    public final CharSequence primaryText;
    public final CharSequence secondaryText;
    public final CharSequence detailText;

    public ScreenTextSnapshot(CharSequence primaryText, CharSequence secondaryText, CharSequence detailText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.detailText = detailText;
    }
}
