/*
 * Concrete builder over a Message2: clone returns copy() and getDefaultInstanceForType returns the
 * inherited defaultInstance field.
 */
package unnamed;

public final class MessageBuilderAlpha extends AbstractMessageBuilder implements MessageOrBuilder {
    @Override // unnamed.AbstractMessageBuilder
    public final Object clone() {
        return copy();
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return defaultInstance;
    }

    public MessageBuilderAlpha(Message2 message2) {
        super(message2);
    }
}
