package unnamed;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * The video step of a session upload, run beside the data step (DomCaptureContinuation). With no
 * video to check it is skipped: a success that does not count as video processed. A video failure
 * found beforehand ends it. Otherwise the session's video file is sent through the authorizer and
 * the result handed back, like the data step does with the data file.
 */
public final class FinalizeProbe extends SuspendLambda implements Function2 {
    public final boolean checkVideo;
    public final EncodedFrame videoFailure;
    public final UploadExecutor executor;
    public final SessionRequest2 session;
    public final UploadAuthorizer authorizer;
    public final DebitRecord tracker;
    public int label;

    public FinalizeProbe(boolean checkVideo, EncodedFrame videoFailure, UploadExecutor executor, SessionRequest2 session,
            UploadAuthorizer authorizer, DebitRecord tracker, Continuation4 completion) {
        super(2, completion);
        this.checkVideo = checkVideo;
        this.videoFailure = videoFailure;
        this.executor = executor;
        this.session = session;
        this.authorizer = authorizer;
        this.tracker = tracker;
    }

    @Override
    public Continuation4 create(Object value, Continuation4 completion) {
        return new FinalizeProbe(checkVideo, videoFailure, executor, session, authorizer, tracker, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((FinalizeProbe) create(scope, (Continuation4) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object outcome;
        if (label == 0) {
            SdkHelpers.throwOnFailure(result);
            if (!checkVideo) {
                return new EncodedFrame(true, null, false, false, true, false, null, true);
            }
            if (videoFailure != null) {
                return videoFailure;
            }
            label = 1;
            outcome = UploadExecutor.upload(executor, new UploadStep(1), session, authorizer, new File(session.videoPath),
                    ArtifactKind.VIDEO, tracker, this);
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return outcome;
            }
        } else if (label == 1) {
            SdkHelpers.throwOnFailure(result);
            outcome = result;
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return UploadExecutor.handleResult(executor, (UploadResult) outcome, tracker);
    }
}
