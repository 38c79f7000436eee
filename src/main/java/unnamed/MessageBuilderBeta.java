/*
 * Same shape as the other builder: wraps a Message2, clones through copy() and reports the
 * inherited defaultInstance.
 */
package unnamed;

public final class MessageBuilderBeta extends AbstractMessageBuilder implements MessageOrBuilder {
    @Override // unnamed.AbstractMessageBuilder
    public final Object clone() {
        return copy();
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return defaultInstance;
    }

    public MessageBuilderBeta(Message2 message2) {
        super(message2);
    }
}
