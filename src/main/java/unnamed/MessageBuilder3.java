/*
 * A builder bound to a Message2 default instance; clone delegates to copy(), and the instance is
 * handed to the superclass.
 */
package unnamed;

public final class MessageBuilder3 extends AbstractMessageBuilder implements MessageOrBuilder {

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return defaultInstance;
    }


    public MessageBuilder3(Message2 defaultInstance) {
        super(defaultInstance);
    }
}
