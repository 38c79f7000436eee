/*
 * Re-enters UploadExecutor.executeSession with this continuation after a suspension. It first
 * stores the incoming result and sets the sign bit of label; the other fields are left untouched
 * here.
 */
package unnamed;

/** Continuation that resumes {@link UploadExecutor#executeSession}. */
public final class ResumeContinuation extends Continuation3 {
    public UploadExecutor stateMachine;
    public int label;
    public final UploadExecutor body;
    public String tag;
    public long offset;
    public Object result;

    public ResumeContinuation(UploadExecutor body, Continuation3 $completion) {
        super($completion);
        this.body = body;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        return this.body.executeSession(null, this);
    }
}
