package unnamed;

import kotlin.Unit;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One Callback2 class backs several lambdas. caseIndex selects the behaviour, and sessionId is the
 * captured value each case writes or looks up.
 */
public final class SessionConfigLambda extends LambdaBase implements Callback2 {
    public final int caseIndex;
    public final String sessionId;

    public SessionConfigLambda(String sessionId, int i) {
        super(1);
        this.caseIndex = i;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            // Cases 1 to 3 behave identically: each returns a copy of the state carrying
            // sessionId.
            case 0:
                UploadSession uploadSession = (UploadSession) obj;
                Preconditions.checkNotNullParameter(uploadSession, "$this$mutateUnlessCancelled");
                uploadSession.uploadAuthorization = sessionId;
                return Unit.INSTANCE;
            case 1:
                DocumentState documentState = (DocumentState) obj;
                Preconditions.checkNotNullParameter(documentState, "it");
                return DocumentState.copy(documentState, sessionId, false, null, false, false, 125);
            case 2:
                DocumentState documentState2 = (DocumentState) obj;
                Preconditions.checkNotNullParameter(documentState2, "it");
                return DocumentState.copy(documentState2, sessionId, false, null, false, false, 125);
            case 3:
                DocumentState documentState3 = (DocumentState) obj;
                Preconditions.checkNotNullParameter(documentState3, "it");
                return DocumentState.copy(documentState3, sessionId, false, null, false, false, 125);
            case 4:
                UploadSession uploadSession2 = (UploadSession) obj;
                Preconditions.checkNotNullParameter(uploadSession2, "$this$mutateUnlessCancelled");
                // Case 4 records sessionId as the discard reason, clears both video flags and
                // stamps the update time.
                uploadSession2.videoDiscardReason = sessionId;
                uploadSession2.hasVideo = false;
                uploadSession2.videoReady = false;
                uploadSession2.lastUpdated = System.currentTimeMillis();
                return Unit.INSTANCE;
            default:
                // Any index above 4 ignores the throwable. An export is scheduled only when the
                // registry removal returned TRUE, so a repeated call for the same id schedules
                // nothing.
                Throwable th = (Throwable) obj;

                ConcurrentHashMap concurrentHashMap = SessionRegistry.sessions;
                Preconditions.checkNotNullParameter(sessionId, "sessionId");
                if (Preconditions.areEqual(SessionRegistry.sessions.remove(sessionId), Boolean.TRUE)) {
                    SessionUploader uploader = SessionUploader.getInstance();
                    uploader.scheduler.execute(new ExportTask(uploader, sessionId, 2));
                }
                return Unit.INSTANCE;
        }
    }
}
