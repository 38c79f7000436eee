package unnamed;

/** The parser a generated message hands out for its type (action 7). */
public interface MessageParser {
}
