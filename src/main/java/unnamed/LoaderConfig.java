package unnamed;

/**
 * Emoji font configuration: the loader that fetches the emoji font.
 */
public final class LoaderConfig {
    public final EmojiLoader loader;

    public LoaderConfig(EmojiLoader loader) {
        this.loader = loader;
    }
}
