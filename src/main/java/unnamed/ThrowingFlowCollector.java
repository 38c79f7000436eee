/*
 * An Emitter whose emit never returns: every call throws the stored cause, checked or unchecked
 * alike.
 */
package unnamed;

public final class ThrowingFlowCollector implements Emitter {
   public final Throwable cause;

   public ThrowingFlowCollector(Throwable cause) {
      this.cause = cause;
   }

   @Override
   public final Object emit(Object value, Continuation4 continuation) {
      try {
         // A null cause makes this throw NullPointerException instead.
         throw cause;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // rethrows a checked throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
