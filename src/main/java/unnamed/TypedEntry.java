package unnamed;

/**
 * A contract for an entry that exposes a string value and an integer type code.
 */
public interface TypedEntry {
    String getValue();

    int getType();

}
