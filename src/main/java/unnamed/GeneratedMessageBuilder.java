/*
 * Builder whose clone delegates to the inherited copy() and whose getDefaultInstanceForType
 * returns the inherited defaultInstance field unchanged.
 */
package unnamed;

public final class GeneratedMessageBuilder
        extends AbstractMessageBuilder
        implements MessageOrBuilder {

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final Message2 getDefaultInstanceForType() {
        return defaultInstance;
    }

    public GeneratedMessageBuilder(Message2 defaultInstance) {
        super(defaultInstance);
    }
}
