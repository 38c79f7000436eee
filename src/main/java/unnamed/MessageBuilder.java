/*
 * Builder that keeps the Message2 passed to its constructor, returns it as the default instance
 * for its type, and clones through copy().
 */
package unnamed;

public final class MessageBuilder extends AbstractMessageBuilder implements MessageOrBuilder {
    public MessageBuilder(Message2 defaultInstance) {
        super(defaultInstance);
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
