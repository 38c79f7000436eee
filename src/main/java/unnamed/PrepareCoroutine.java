package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import com.uxcam.screenaction.log.Verbose;
import com.uxcam.service.UploadService;

/**
 * Coroutine body for UploadService's "session_upload" command: uploads the session through the
 * service's UploadServiceExecutor, with the service's file tracker.
 */
public final class PrepareCoroutine extends SuspendLambda implements Function2 {
    public final int kind;
    public final UploadService service;
    public final String sessionId;

    public PrepareCoroutine(UploadService service, String sessionId, Continuation4 continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.service = service;
        this.sessionId = sessionId;
    }

    @Override // unnamed.SuspendLambda
    public final Continuation4 create(Object obj, Continuation4 continuation) {
        return new PrepareCoroutine(this.service, this.sessionId, continuation, this.kind);
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        PrepareCoroutine coroutine = (PrepareCoroutine) create((CoroutineContextProvider) obj, (Continuation4) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        SdkHelpers.throwOnFailure(obj);
        UploadService service = this.service;
        try {
            service.uploadServiceExecutor.uploadSession(service, this.sessionId, service.fileTracker);
        } catch (Exception e) {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("[SERVICE] Session upload for " + this.sessionId + " failed: " + e.getMessage(),
                            Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
