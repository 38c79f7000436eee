package unnamed;

/**
 * The emoji metadata of a loaded emoji font: the root table read from the font's metadata
 * (BooleanHash.readMetadata).
 */
public final class EmojiMetadata {
    public final MetadataReader metadata;

    public EmojiMetadata(MetadataReader metadata) {
        this.metadata = metadata;
    }
}
