package unnamed;

import java.io.File;
import java.io.IOException;

/** Runs the uploads of recorded sessions. */
public class UploadExecutor {
    /** The verification service, whose cached verification of a session is dropped when its authorization changes. */
    public final kotlin.Lazy<VerificationManager> verifier;

    public UploadExecutor(kotlin.Lazy<VerificationManager> verifier) {
        this.verifier = verifier;
    }

    /**
     * Applies mutation to the stored upload record of the session and stores it, unless the record is
     * missing or cancelled; tells which of the three happened.
     */
    public MutationResult mutateSession(String sessionId, final Callback2 mutation) throws IOException {
        final MutationResult[] outcome = {MutationResult.NOT_FOUND};
        SessionRegistry.withRecord(sessionId, new Transformer() {
            @Override
            public UploadSession apply2(UploadSession stored) {
                if (stored == null) {
                    return null;
                }
                if (stored.cancelled) {
                    outcome[0] = MutationResult.CANCELLED;
                    return null;
                }
                mutation.invoke(stored);
                outcome[0] = MutationResult.APPLIED;
                return stored;
            }
        });
        return outcome[0];
    }

    /**
     * Drops the video of the session for the given reason (kept on its upload record as the discard
     * reason, with the video switched off). The video step is then skipped; a discard that could not
     * be stored fails the step and is retried.
     */
    public EncodedFrame checkArtifact(SessionRequest2 session, String reason) {
        MutationResult result;
        try {
            result = mutateSession(session.localSessionId, new SessionConfigLambda(reason, 4));
        } catch (IOException e) {
            result = null;
        }
        if (result == MutationResult.APPLIED) {
            return new EncodedFrame(true, reason, false, false, true, false, null, true);
        }
        return new EncodedFrame(false, reason + "; video discard not stored", false, true, true, false, null, false);
    }

    /**
     * Ends the upload of a complete session with failure (its authorization failed): the failure is
     * charged to the session's record through tracker, the video path's tracker.
     */
    public static EncodedFrame finalizeVideoOutcome(UploadExecutor executor, SessionRequest2 session, EncodedFrame failure,
            DebitRecord tracker) {
        return chargeFailure(failure, tracker);
    }

    /** Ends the upload of a session that is not complete with failure, charged through tracker. */
    public static EncodedFrame fallbackOutcome(UploadExecutor executor, EncodedFrame failure, DebitRecord tracker) {
        return chargeFailure(failure, tracker);
    }

    /**
     * Charges failure to the session (a fatal one also as an authorization refusal); when the charge
     * could not be stored, the retry waits DEBIT_NOT_PERSISTED.
     */
    private static EncodedFrame chargeFailure(EncodedFrame failure, DebitRecord tracker) {
        if (tracker.persistDebit(failure.fatal)) {
            return failure;
        }
        return new EncodedFrame(false, failure.errorMessage, failure.fatal, failure.shouldRetry,
                failure.shouldPreserveSessionFile, failure.shouldReleaseClaim, FailureReason.DEBIT_NOT_PERSISTED, false);
    }

    /** Uploads file of request (of the given kind) through action; the UploadResult, or COROUTINE_SUSPENDED. */
    public static Object upload(UploadExecutor executor, UploadStep step, SessionRequest2 request, UploadAction action,
            File file, ArtifactKind kind, DebitRecord tracker, Continuation4 continuation) {
        return action.upload(step, request, file, kind, tracker, continuation);
    }

    /** The outcome of an upload, handed back to the caller. */
    public static Object handleResult(UploadExecutor executor, UploadResult result, DebitRecord tracker) {
        return result;
    }
}
