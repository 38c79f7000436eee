package unnamed;

/** Where a JSON configuration writes the class discriminator (kotlinx.serialization's modes). */
public enum ClassDiscriminatorMode {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC
}
