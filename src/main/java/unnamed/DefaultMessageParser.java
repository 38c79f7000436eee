package unnamed;

/** The parser of a generated message type; parsing goes through Message2.parseFrom. */
public final class DefaultMessageParser implements MessageParser {
}
