package unnamed;

/**
 * Receives a flag given as text.
 */
public interface TextHandler {
    void invoke(String text);
}
