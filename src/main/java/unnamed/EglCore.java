package unnamed;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merged class chosen by kind. Kind 22 receives the response of an asynchronous multipart upload
 * (S3Uploader.uploadFile) and reports it to the file's listener: a response whose status matches
 * the form's success_action_status, or any 2xx when it sets none, is a success carrying the ETag
 * and headers; any other response, or no response at all, is a failure.
 * Kind 18 is the event hub: it stamps logged events with the session time and keeps them in the
 * session's sink, within the events config of its logger (extra). Built from a NotificationBuilder2
 * (kind 1) it turns the compat builder's settings into a platform Notification.Builder. The
 * context, executor and sources are the session upload scheduler's context, and the data store
 * initializer's sources, each run once.
 */
public final class EglCore implements ResponseCallback {
    public final int kind;

    // Kind 22: the upload's listener, URL, request and channel.
    public Object callback;
    public String uploadUrl;
    public Object request;
    public Object channel;

    // Kind 14: the transport runtime's work initializer (TransportFactory), over its executor,
    // event store, work scheduler and guard.
    public Object executor;
    public Object store;
    public Object scheduler;
    public Object guard;

    // Kind 18: the screen tagger that sends the session, the session's sink of events, the events
    // logger (its config caps the events) and the clock provider.
    public Object sender;
    public Object sink;
    public Object extra;
    public Object clock;

    // A keyset's primitive set (AnalyticsUtils.validateKeyset): its entries, a map from output
    // prefix to the list of EncodedPayload entries; extra holds the primary entry.
    public Object entries;

    // Kind 1: the compat builder and the platform builder made from it.
    public Object owner;
    public Object builder;

    // The context the session upload scheduler is made with, and the sources run once by a flush.
    public Object context;
    public List<kotlin.jvm.functions.Function1<Object, Object>> sources;

    /** Event names and parameters are capped at this many UTF-8 bytes. */
    public static final int MAX_NAME_BYTES = 255;

    public EglCore(java.util.concurrent.Executor executor, Object store, Object scheduler, Object guard, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }

    public EglCore(ScreenTaggingCoordinator sender, SessionSink sink, Object extra, Object clock, int kind) {
        this.kind = kind;
        this.sender = sender;
        this.sink = sink;
        this.extra = extra;
        this.clock = clock;
    }

    /** Kind 1: a platform builder carrying every setting of the compat builder. */
    public EglCore(NotificationBuilder2 owner) {
        this.kind = 1;
        this.owner = owner;
        Notification n = owner.notification;
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(owner.context, owner.channelId) : new Notification.Builder(owner.context);
        b.setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setTicker(n.tickerText)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing(owner.ongoing || (n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(owner.defaults)
                .setContentTitle(NotificationBuilder2.truncate(owner.contentTitle))
                .setContentText(NotificationBuilder2.truncate(owner.contentText))
                .setSubText(NotificationBuilder2.truncate(owner.subText))
                .setContentIntent(owner.contentIntent)
                .setDeleteIntent(owner.deleteIntent != null ? owner.deleteIntent : n.deleteIntent)
                .setNumber(owner.number)
                .setUsesChronometer(owner.useChronometer)
                .setPriority(owner.priority)
                .setShowWhen(owner.showWhen)
                .setLocalOnly(owner.localOnly)
                .setGroup(owner.groupKey)
                .setGroupSummary(owner.groupSummary)
                .setSortKey(owner.sortKey)
                .setCategory(owner.category)
                .setColor(owner.color)
                .setVisibility(owner.visibility);
        if (n.sound != null) {
            b.setSound(n.sound, n.audioAttributes);
        }
        if (owner.largeIcon != null) {
            b.setLargeIcon(owner.largeIcon.toIcon(owner.context));
        }
        for (Object item : owner.actions) {
            NotificationAction action = (NotificationAction) item;
            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(
                    action.icon != null ? action.icon.toIcon(owner.context) : null, action.title, action.actionIntent);
            if (action.remoteInputs != null) {
                for (android.app.RemoteInput input : action.remoteInputs) {
                    actionBuilder.addRemoteInput(input);
                }
            }
            actionBuilder.addExtras(action.extras);
            actionBuilder.setAllowGeneratedReplies(action.allowGeneratedReplies);
            if (Build.VERSION.SDK_INT >= 29) {
                actionBuilder.setContextual(action.isContextual);
            }
            b.addAction(actionBuilder.build());
        }
        for (Object person : owner.extraPeople) {
            b.addPerson(String.valueOf(person));
        }
        Bundle extras = new Bundle();
        if (owner.extras != null) {
            extras.putAll(owner.extras);
        }
        if (owner.remoteInputHistory != null) {
            extras.putCharSequenceArray(Notification.EXTRA_REMOTE_INPUT_HISTORY, owner.remoteInputHistory);
        }
        b.setExtras(extras);
        if (Build.VERSION.SDK_INT >= 26) {
            b.setBadgeIconType(owner.badgeIconType);
            if (owner.timeoutAfter > 0) {
                b.setTimeoutAfter(owner.timeoutAfter);
            }
        }
        this.builder = b;
    }

    /**
     * Kind 18: the current session time in microseconds, the time events are stamped with, or -1
     * when no session is timed.
     */
    public final long now() {
        SessionTracker tracker = SessionTracker.instance;
        SessionTimer timer = tracker != null ? tracker.getSessionStore() : null;
        if (timer == null || !timer.running) {
            return -1L;
        }
        return timer.elapsedMs() * 1000L;
    }

    /** Runs the direct upload of the session (BackgroundTaskCoroutine kind 13) on an IO scope. */
    public void runDirectUpload(android.content.Context context, String sessionId) {
        AnalyticsUtils.launchCoroutine(AnalyticsUtils.newScopeWithJob(Preconditions.plus(new ExceptionHandler(), IoDispatcher.INSTANCE)), null,
                new BackgroundTaskCoroutine(context, sessionId, null, 13), 3);
    }

    /** The length of an event name in UTF-8 bytes. */
    public static int nameLength(String name) {
        return name.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * The parameters of an event as stored: string keys of 1 to MAX_NAME_BYTES bytes, each with a
     * string, number or boolean value (any other value as its text; text over MAX_NAME_BYTES bytes
     * is cut). Null when there are none. A key that is not such a string rejects them all.
     */
    public static HashMap validateEventParams(Map params, EventConfig eventsConfig) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        HashMap valid = new HashMap();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object key = entry.getKey();
            if (!(key instanceof String) || ((String) key).isEmpty() || nameLength((String) key) > MAX_NAME_BYTES) {
                throw new IllegalArgumentException("Invalid event parameter name: " + key);
            }
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (!(value instanceof Number) && !(value instanceof Boolean)) {
                String text = String.valueOf(value);
                // Each character takes at least one byte, so nothing longer than MAX_NAME_BYTES
                // characters can fit; the loop below then drops characters one at a time.
                if (text.length() > MAX_NAME_BYTES) {
                    text = text.substring(0, MAX_NAME_BYTES);
                }
                while (nameLength(text) > MAX_NAME_BYTES) {
                    text = text.substring(0, text.length() - 1);
                }
                value = text;
            }
            valid.put(key, value);
        }
        return valid;
    }

    public EglCore(FileTaskListener callback, String uploadUrl, UploadRequest request, HttpUploader channel, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.uploadUrl = uploadUrl;
        this.request = request;
        this.channel = channel;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        FileTaskListener listener = (FileTaskListener) this.callback;
        try {
            int statusCode = response.statusCode;
            Integer expectedCode = ((UploadRequest) this.request).expectedSuccessCode;
            boolean matches = expectedCode != null ? statusCode == expectedCode : statusCode >= 200 && statusCode < 300;
            HashMap<String, String> headerMap = new HashMap<>();
            Headers headers = response.headers;
            for (String name : headers.names()) {
                headerMap.put(name, headers.get(name));
            }
            if (matches) {
                listener.onUploadSuccess(new SuccessResult(statusCode, HttpResponse.header(response, "ETag"), headerMap));
                return;
            }
            String message = response.message;
            if (message == null || message.isEmpty()) {
                message = "HTTP " + statusCode;
            }
            String responseBody;
            try {
                ResponseBody body = response.body;
                responseBody = body != null ? body.string() : "";
            } catch (Exception ignored) {
                responseBody = "";
            }
            // Server errors and 429 may be retried; any other status may not.
            listener.onUploadFailure(new FailureResult3(statusCode, message,
                    statusCode >= 500 ? ResultStatus.SERVER : ResultStatus.CLIENT,
                    statusCode >= 500 || statusCode == 429, null, responseBody, headerMap, this.uploadUrl));
        } finally {
            response.close();
        }
    }

    /** No response came (connection or I/O failure): a failure that may be retried. */
    @Override
    public void onFailure(HttpCall call, IOException e) {
        ((FileTaskListener) this.callback).onUploadFailure(new FailureResult3(null, e.getMessage(), ResultStatus.CLIENT, true, e, null,
                Collections.emptyMap(), this.uploadUrl));
    }
}
