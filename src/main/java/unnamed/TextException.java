package unnamed;

/** An error about a piece of text, carrying its message. */
public class TextException extends RuntimeException {
    public TextException(String message) {
        super(message);
    }
}
