/*
 * Continuation frame for the suspending resolveAuthorization call of UploadAuthorizer: on resume
 * it stores the result, sets the sign bit of labelState and re-enters resolveAuthorization with
 * itself.
 */
package unnamed;

public final class CoroutineState extends AbstractContinuation {
   public Object result;
   public int labelState;
   public UploadAuthorizer job;
   public kotlinx.coroutines.sync.Mutex context;
   public final UploadAuthorizer delegate;

   public CoroutineState(UploadAuthorizer authorizerUpload, AbstractContinuation uploadContinuation) {
      super(uploadContinuation);
      this.delegate = authorizerUpload;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.labelState |= Integer.MIN_VALUE;
      return this.delegate.resolveAuthorization(Coroutines.toKotlin(this));
   }
}
