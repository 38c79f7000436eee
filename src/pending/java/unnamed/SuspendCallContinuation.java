/*
 * Continuation state for an UploadExecutor's cancelSession suspend call, keeping the resumed
 * result, the state label and saved locals.
 */
package unnamed;

public final class SuspendCallContinuation extends Continuation3 {

  public Object result;
  public final UploadExecutor executor;
  public int label;
  public UploadExecutor task;
  public String analyticsEvent;
  public UploadSession session;

  public SuspendCallContinuation(UploadExecutor analyticsTask, Continuation3 completion) {
    super(completion);
    this.executor = analyticsTask;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Setting the sign bit of label marks this call as a resumption rather than a fresh start.
    this.label |= Integer.MIN_VALUE;
    return this.executor.cancelSession(null, null, this);
  }
}
