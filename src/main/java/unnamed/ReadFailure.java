package unnamed;

public final class ReadFailure extends CodedResult {
   public final Throwable readException;

   /**
    * readException must be non-null; code goes to the CodedResult base.
    */
   public ReadFailure(Throwable readException, int code) {
      super(code);
      Preconditions.checkNotNullParameter(readException, "readException");
      this.readException = readException;
   }
}
