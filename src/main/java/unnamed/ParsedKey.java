package unnamed;

/** A key parsed from its serialization (Tink's Key): what a ProtoParser returns. */
public interface ParsedKey {
}
