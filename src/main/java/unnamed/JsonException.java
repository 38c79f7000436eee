package unnamed;

/** A value that cannot be written to or read from JSON. */
public class JsonException extends IllegalArgumentException {
    public JsonException(String message) {
        super(message);
    }
}
