package unnamed;

public final class ReadFailure extends Result {
   public final Throwable readException;

   /**
    * readException must be non-null; code goes to the Result base.
    */
   public ReadFailure(Throwable readException, int code) {
      Preconditions.checkNotNullParameter(readException, "readException");
      super(code);
      this.readException = readException;
   }
}
