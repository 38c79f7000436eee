/*
 * Acts as several small callbacks selected by the kind set at construction. apply2 marks a
 * non-cancelled upload session as timed out. reportAnr records an ANR's duration, stack and screen
 * in AnrLog, or only debug-logs it when the stack mentions com.uxcam.internals. build returns a
 * log message for each kind. parse turns serialized XChaCha20Poly1305 key data into a key object.
 * getForegroundStartTime reads the pending process visibility change. reportAnr and build switch
 * on kind; the other methods ignore it.
 */
package unnamed;

import android.util.Pair;
import android.view.View;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

import io.flutter.util.ViewUtils;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UxCamLogHelper implements LogMessage, ViewUtils.ViewVisitor, ProtoParser, Transformer {
    public final int kind;

    /**
     * Stores the case number that reportAnr and build switch on.
     */
    public /* synthetic */ UxCamLogHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public UploadSession apply2(UploadSession captureState) {
        // A cancelled session is returned untouched. Otherwise the timeout flag and timestamp are
        // changed in place, and the same object is returned either way.
        if (!captureState.cancelled) {
            captureState.pairTimeoutReached = true;
            captureState.lastUpdated = System.currentTimeMillis();
        }
        return captureState;
    }

    public void reportAnr(Pair anrData, long durationMs) {
        switch (this.kind) {
            case 8:
                {
                    // Only touches AnrSettings so that its static state is initialized.
                    int ignored = AnrSettings.level;
                    return;
                }
            default:
                // When anrData is null, nothing is logged or recorded.
                if (anrData != null) {
                    try {
                        // Converts milliseconds to seconds as a float: for example, 2500 becomes
                        // 2.5.
                        float duration = durationMs / 1000.0f;
                        // Only the first entry of the array is used. An empty array makes
                        // getJSONObject throw JSONException, which the outer catch prints, so
                        // nothing is recorded.
                        JSONObject stackTrace = ((JSONArray) anrData.first).getJSONObject(0);
                        String topOfStack = (String) anrData.second;
                        // ANRs whose stack trace mentions com.uxcam.internals go only to a debug
                        // log, with duration as a string, and are not added to AnrLog.
                        if (stackTrace.toString().contains("com.uxcam.internals")) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("duration", String.valueOf(duration));
                            hashMap.put("stacktrace", stackTrace.toString());
                            SdkHelpers.logDebug("", hashMap);
                        } else {
                            SessionTracker sessionTracker = SessionTracker.instance;
                            // The count is read before record is called for this ANR.
                            int anrCount = AnrLog.instance.items.size();
                            String screenName = AnrLog.instance.getScreenName();
                            HashMap hashMap2 = new HashMap();
                            hashMap2.put("duration", Float.valueOf(duration));
                            hashMap2.put("screen", screenName);
                            hashMap2.put("topOfStack", topOfStack);
                            hashMap2.put("timeStamp", Long.valueOf(System.currentTimeMillis()));
                            hashMap2.put("anrNumber", Integer.valueOf(anrCount));
                            AnrLog.instance.record(screenName, hashMap2);
                            // A separate try, so a failure while building the JSON still leaves
                            // the map entry recorded above.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("duration", duration);
                                json.put("stacktrace", stackTrace);
                                json.put("screen", screenName);
                                json.put("topOfStack", topOfStack);
                                json.put("timeStamp", System.currentTimeMillis());
                                json.put("anrNumber", anrCount);
                                AnrLog.instance.recordJson(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
        }
    }

    @Override
    public String build() {
        // Kinds 0 to 3 come from UXCam static calls, and 28 is built at call time; the rest are
        // fixed text. Unlisted kinds (4 to 8, 18, 19, 22, anything above 28 and negatives) all
        // return the default message.
        switch (this.kind) {
            case 0:
                return UXCam.u();
            case 1:
                return UXCam.v();
            case 2:
                return UXCam.r();
            case 3:
                return UXCam.a();
            case 9:
                return "Couldn't startUXCamService";
            case 10:
                return "".concat("initializeExceptionHandler: Not handling exception because ( UXCamHelper.isCrashHandlingDisabled == true )");
            case 11:
                return "".concat("initializeExceptionHandler: UXCam is handling the exceptions for this application.");
            case 12:
                return "[SESSION_CLEANUP] FrameCaptureModule cache invalidated";
            case 13:
                return "[UPLOAD-FLOW] \u274c Backend sessionId NOT found on disk - manifest may not exist or is empty";
            case 14:
                return "[UPLOAD-FLOW] \u274c Session folder does not exist yet, cannot read backend sessionId from disk";
            case 15:
                return "[UPLOAD-FLOW] \u26a0\ufe0f Context null - bundle saved to disk but upload deferred. Will be recovered on next session via checkPendingUploads()";
            case 16:
                return "[UPLOAD-FLOW] \u26a0\ufe0f Context null - bundle saved to disk but upload deferred. ";
            case 17:
                return "Automatic screen tagging disabled by config";
            case 20:
                return "Session and Screen Recording has started";
            case 21:
                return "UXCam 3.11.3[648] : Application key is verified, UXCam has started capturing data as per configuration from UXCam settings page.";
            case 23:
                AtomicReference atomicReference2 = SessionUploader.instance;
                return "[UPLOAD-FLOW] BUG: onVideoProcessingComplete called with null/empty localSessionId";
            case 24:
                return "BitmapFrameSource: Recording paused - skipping frame capture";
            case 25:
                return "[FRAME_CAPTURE] FrameSkipped=true Reason=NoActivity";
            case 26:
                return "Occlusion has been set on All Text Fields from Backend";
            case 27:
                return "Interrupted while retrying data file write";
            case 28:
                // Reads SessionClock on every call, so the text reflects the start time at that
                // moment.
                return "sessionStartRealtimeMs is " + SessionClock.getStartRealtimeMs();
            default:
                return "Screen recording disabled for session; skipping video metadata lookup";
        }
    }

    /**
     * Returns changedAtMs only when the pending snapshot is FOREGROUND. A missing tracker,
     * reference or snapshot, or any other visibility, gives 0.
     */
    public long getForegroundStartTime() {
        ProcessLifecycleObserver tracker = ProcessLifecycleObserver.instance;
        if (tracker != null) {
            AtomicReference atomicReference = tracker.pendingVisibility;
            if (atomicReference != null) {
                StateSnapshot stateSnapshot = (StateSnapshot) atomicReference.get();
                if (stateSnapshot != null && stateSnapshot.visibility == ProcessVisibility.FOREGROUND) {
                    return stateSnapshot.changedAtMs;
                }
            }
        }
        return 0L;
    }

    @Override
    public ParsedKey parse(SessionUploader2 keyTemplateData) throws GeneralSecurityException {
        // Any other type URL throws IllegalArgumentException rather than GeneralSecurityException.
        if (((String) keyTemplateData.store).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            try {
                XChaCha20KeyProto keyProto = XChaCha20KeyProto.parseFrom((ByteString) keyTemplateData.retryStore, ExtensionRegistry.empty());
                // Keys with any version other than 0 are rejected before the prefix is examined.
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                OutputPrefixType outputPrefixType = (OutputPrefixType) keyTemplateData.counter;
                // Maps the prefix type by ordinal: 1 to TINK_13, 2 and 4 to CRUNCHY_13, and 3 to
                // NO_PREFIX_13. Any other ordinal, including 0, throws with the enum's number.
                int ordinal = outputPrefixType.ordinal();
                PrefixVariant prefixKind;
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            prefixKind = PrefixVariant.NO_PREFIX_13;
                        } else if (ordinal != 4) {
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                        } else {
                            prefixKind = PrefixVariant.CRUNCHY_13;
                        }
                    } else {
                        prefixKind = PrefixVariant.CRUNCHY_13;
                    }
                } else {
                    prefixKind = PrefixVariant.TINK_13;
                }
                // The key bytes are copied out of the proto with Bytes.copyFrom, and handles is
                // passed on as an Integer.
                return LegacyKeyAdapter.create(prefixKind, new KeyBytesHolder(Bytes.copyFrom(keyProto.getKeyValue().toByteArray()), 29), (Integer) keyTemplateData.handles);
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
            }
        } else {
            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
        }
    }

    @Override
    public boolean run(View view) {
        return ViewUtils.a(view);
    }
}
