package unnamed;

/**
 * A screen name set on a root view as its android.R.id.content tag; the screen transition tracker
 * names that root by it.
 */
public final class ScreenNameTag {
    private final String tag;

    public ScreenNameTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }
}
