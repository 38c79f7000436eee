package unnamed;

/**
 * A JSON format instance (kotlinx.serialization's Json): the configuration its descriptors are
 * read with, e.g. whether alternative names (NameAlias) are used.
 */
public final class SerializerContext {
    public final OcclusionConfigApplier configuration;

    public SerializerContext(OcclusionConfigApplier configuration) {
        this.configuration = configuration;
    }
}
