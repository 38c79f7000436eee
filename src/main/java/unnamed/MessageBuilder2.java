/*
 * Builder for Message2 whose clone() returns copy() and whose type default is defaultInstance; the
 * constructor passes its message to the superclass.
 */
package unnamed;

public final class MessageBuilder2 extends AbstractMessageBuilder implements MessageOrBuilder {
   @Override
   public final Message2 getDefaultInstanceForType() {
      return defaultInstance;
   }

   @Override
   public final Object clone() {
      return copy();
   }

   public MessageBuilder2(Message2 messaget) {
      super(messaget);
   }
}
