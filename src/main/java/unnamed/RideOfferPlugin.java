/*
 * Answers method-channel calls from the Dart side of a Flutter engine about ride offers:
 * presenting, dismissing, resolving and handing over offers, the offer alarm, locale and enabled
 * settings, and device readiness. Each engine attachment gets its own isolate id and registers its
 * channel in the shared isolateRegistry, so routed events such as the declines replayed by
 * executorReady can reach it; detaching removes that entry. Each named call does its work only
 * when the static reference it reads (offerRef, presenterRef or readinessRef) is set, and it
 * replies either way. Offer state is shared through static ServiceRegistry fields, chiefly the
 * booking ids in screenType and sessionToken, and through the eto_ride_offer_native shared
 * preferences.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.brarerio.go.MainApplication;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class RideOfferPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Gates setLocale, setPresenterEnabled and isPresenterEnabled. Its application is where those
     * settings are saved.
     */
    public static volatile OfferActionLogger presenterRef;
    /**
     * Gates every offer handler. Its application supplies the Context for audio, notifications,
     * timers and preferences.
     */
    public static volatile OfferActionLogger offerRef;
    /**
     * Gates readiness and openSetting. Its delegate is cast to OfferActionLogger to reach the
     * application context.
     */
    public static volatile OcclusionRulesRepository readinessRef;
    /**
     * A lazily built OfferActionDispatcher shared by every plugin instance. Its pending map holds
     * one channel holder per attached isolate id, and all writes to it here synchronize on the
     * dispatcher itself.
     */
    public static final LazyValue isolateRegistry =
        SdkHelpers.newLazyValue(new LazyInitializer(6));
    /**
     * A process-wide counter, so no two attachments get the same id, even across plugin instances.
     */
    public static final AtomicInteger isolateCounter = new AtomicInteger(0);

    /**
     * Set on attach and cleared on detach. Detach needs it to find and remove this instance's
     * registry entry.
     */
    public String isolateId;
    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Preconditions.checkNotNullParameter(binding, "binding");
        // Draws a fresh counter value on every attach, so reattaching the same instance also gets
        // a new registry key.
        isolateId = StringFormatter.prefixed(isolateCounter.incrementAndGet(), "isolate-");

        // The channel name must match the Dart side exactly, or calls never reach onMethodCall.
        MethodChannel methodChannel = new MethodChannel(
            binding.getBinaryMessenger(),
            "com.brarerio.go/ride_offer"
        );
        methodChannel.setMethodCallHandler(this);
        channel = methodChannel;

        // Register this isolate's channel under its id so routed events can reach it.
        OfferActionDispatcher registry = (OfferActionDispatcher) isolateRegistry.getValue();
        MethodChannelHolder holder = new MethodChannelHolder(methodChannel);
        // Uses the dispatcher's monitor, the same one detach uses for removal, so attachments and
        // detachments on different engines do not interleave their map updates.
        synchronized (registry) {
            Preconditions.checkNotNullParameter(isolateId, "isolateId");
            registry.pending.put(isolateId, holder);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        Preconditions.checkNotNullParameter(binding, "binding");
        String currentId = isolateId;
        // A null id means attach never ran or detach already ran, so the registry is left alone.
        if (currentId != null) {
            OfferActionDispatcher registry = (OfferActionDispatcher) isolateRegistry.getValue();
            synchronized (registry) {
                registry.pending.remove(currentId);
            }
        }
        MethodChannel methodChannel = channel;
        if (methodChannel != null) {
            // Clearing the handler stops further calls from reaching this instance before its
            // fields are nulled.
            methodChannel.setMethodCallHandler(null);
        }
        channel = null;
        isolateId = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Preconditions.checkNotNullParameter(call, "call");
        Preconditions.checkNotNullParameter(result, "result");
        String method = call.method;
        // A null method name gets notImplemented, the same reply as an unknown name.
        if (method != null) {
        switch (method) {
            // Stops the alarm audio, unregisters unlockSilencer and cancels any pending expiry
            // callback while holding the timer's monitor. The reply is null whether or not
            // offerRef is set.
            case "stopOfferAlarm": {
                OfferActionLogger reference = offerRef;
                if (reference != null) {
                    MainApplication application = reference.application;
                    ServiceRegistry.INSTANCE.getOrCreateAudioHandler(application).stopAsync();
                    ServiceRegistry.unlockSilencer.unregister(application);
                    DelayedTaskScheduler timer = ServiceRegistry.getExpiryTimer();
                    synchronized (timer) {
                        timer.cancelPending();
                    }
                }
                result.success(null);
                break;
            }
            // Replies true only when the arguments are a Map, offerRef is set, parsing succeeds,
            // the enabled flag in ServiceRegistry.debugMode is on, and tryPresentOffer returns
            // anything but NOT_PRESENTED. Every other path replies false.
            case "presentOffer": {
                Object rawArgs = call.arguments;
                OfferActionLogger reference = offerRef;
                Map<String, Object> args =
                    rawArgs instanceof Map ? (Map<String, Object>) rawArgs : null;
                boolean shown = false;
                if (args != null && reference != null) {
                    PresentOfferArgs parsed = parsePresentArgs(args);
                    if (parsed != null) {
                        // Runs even when the enabled flag is off, because the flag only affects
                        // the reply. The raw argument map is passed too, so the presenter also
                        // sees fields that parsePresentArgs did not extract.
                        OfferPresentResult presentResult = RideOfferPresenter.tryPresentOffer(reference.application, parsed.bookingId, parsed.offerExpiresAtMs, System.currentTimeMillis(), args, parsed.bodyText, parsed.languageCode, parsed.isLegacyPayload);
                        shown = ServiceRegistry.debugMode && presentResult != OfferPresentResult.NOT_PRESENTED;
                    }
                }
                result.success(Preconditions.areEqual((Object) shown, (Object) Boolean.TRUE));
                break;
            }
            // Removes the booking from the registry. It then resets the presenter if the id was
            // the active booking, or only refreshes the queue position otherwise.
            case "dismissOffer": {
                String bookingId = (String) call.argument("bookingId");
                OfferActionLogger reference;
                if (bookingId != null && (reference = offerRef) != null) {
                    ServiceRegistry registry = ServiceRegistry.INSTANCE;
                    String activeBookingId = ServiceRegistry.screenType;
                    // For example, dismissing the id held in sessionToken resets presenter state,
                    // while dismissing an id matching neither field only updates the queue
                    // position.
                    boolean isActive = Preconditions.areEqual(bookingId, activeBookingId) || Preconditions.areEqual(bookingId, ServiceRegistry.sessionToken);
                    registry.getBookingRegistry().removeBooking(bookingId);
                    if (isActive) {
                        RideOfferPresenter.resetState(reference.application);
                    } else {
                        RideOfferPresenter.updateQueuePosition(reference.application);
                    }
                }
                result.success(null);
                break;
            }
            // Closes the resolved offer through showOffer. When that returns false and both a next
            // booking id and expiry are supplied, it arms the next offer's timeout and alarm,
            // unless the next id is already in resolvedBookingIds.
            case "resolveOffer": {
                String resolveId = (String) call.argument("bookingId");
                OfferActionLogger reference;
                if (resolveId != null && (reference = offerRef) != null) {
                    String nextId = (String) call.argument("nextBookingId");
                    Number nextExpiresRaw = (Number) call.argument("nextOfferExpiresAtMs");
                    // Any Number is accepted and truncated by longValue, so a fractional expiry
                    // loses its fraction.
                    Long nextExpiresMs = nextExpiresRaw != null ? nextExpiresRaw.longValue() : null;
                    boolean closed = RideOfferPresenter.showOffer(reference.application, resolveId, null, true);
                    if (!closed && nextId != null && nextExpiresMs != null) {
                        long expiresAtMs = nextExpiresMs;
                        Context applicationContext = reference.application.getApplicationContext();
                        if (!RideOfferPresenter.resolvedBookingIds.contains(nextId)) {
                            long now = System.currentTimeMillis();
                            ServiceRegistry registry = ServiceRegistry.INSTANCE;
                            boolean presenterEnabled = ServiceRegistry.debugMode;
                            ServiceRegistry.getBookingRegistry().findByBookingId(nextId);
                            // Needs the enabled flag on and at least 4000 ms left. For example,
                            // expiresAtMs of 10000 with now at 7000 leaves 3000 ms, so nothing is
                            // armed. Otherwise the next id becomes the session token before its
                            // timeout is scheduled.
                            if (presenterEnabled && expiresAtMs - now >= 4000L) {
                                ServiceRegistry.sessionToken = nextId;
                                ServiceRegistry.getExpiryTimer().scheduleCallback(nextId, expiresAtMs, new OfferTimeoutCallback(applicationContext, 0));
                                // The alarm sounds at most once per booking id, tracked in
                                // recentBookings.
                                if (!RideOfferPresenter.recentBookings.contains(nextId)) {
                                    Preconditions.checkNotNull(applicationContext);
                                    // The service is looked up by its literal name. A result that
                                    // is not an AudioManager leaves mode null, which passes all
                                    // three checks and starts the alarm at once.
                                    Object audioRaw = applicationContext.getSystemService("audio");
                                    AudioManager audioManager = audioRaw instanceof AudioManager ? (AudioManager) audioRaw : null;
                                    MediaPlaybackController audioHandler = registry.getOrCreateAudioHandler(applicationContext);
                                    Integer mode = audioManager != null ? audioManager.getMode() : null;
                                    // Modes 1-3 (ringtone, in call, in communication) defer the alarm.
                                    if ((mode == null || mode.intValue() != 2)
                                            && (mode == null || mode.intValue() != 3)
                                            && (mode == null || mode.intValue() != 1)) {
                                        audioHandler.startAsync();
                                        RideOfferPresenter.waitForUnlock(applicationContext);
                                    } else {
                                        audioHandler.runAsync(new DeferredAlarmCallback(applicationContext, 3));
                                    }
                                }
                            }
                        }
                    }
                }
                result.success(null);
                break;
            }
            // There are three cases. If the id is the booking in screenType, the popup and overlay
            // are torn down and the booking moves to sessionToken with its timeout rearmed. If the
            // id matches neither field, it is dropped from the queue. If it already equals
            // sessionToken, nothing changes. With offerRef set, the reply always comes from the
            // audio handler's paused flag.
            case "handOverOffer": {
                String handoffId = (String) call.argument("bookingId");
                OfferActionLogger reference;
                boolean shown = false;
                if (handoffId != null && (reference = offerRef) != null) {
                    ServiceRegistry registry = ServiceRegistry.INSTANCE;
                    if (Preconditions.areEqual(ServiceRegistry.screenType, handoffId)) {
                        Context handoffContext = reference.application.getApplicationContext();
                        String offerId = ServiceRegistry.screenType;
                        if (offerId != null) {
                            Preconditions.checkNotNull(handoffContext);
                            // A failure to cancel the popup is swallowed through wrapFailure, so
                            // the overlay release and the handover still run.
                            try {
                                new NotificationBridge(handoffContext).cancelPopup();
                            } catch (Throwable t) {
                                SdkHelpers.wrapFailure(t);
                            }
                            registry.getOrCreateOverlay(handoffContext).release();
                            ServiceRegistry.sessionToken = offerId;
                            ServiceRegistry.screenType = null;
                            // With no booking entry, the timeout is not rescheduled, but
                            // waitForUnlock still runs.
                            BookingEntry mailbox = registry.getBookingRegistry().findByBookingId(offerId);
                            if (mailbox != null) {
                                ServiceRegistry.getExpiryTimer().scheduleCallback(offerId, mailbox.expiryMs, new OfferTimeoutCallback(handoffContext, 3));
                            }
                            RideOfferPresenter.waitForUnlock(handoffContext);
                        }
                    } else if (!Preconditions.areEqual(ServiceRegistry.sessionToken, handoffId)) {
                        registry.getBookingRegistry().removeBooking(handoffId);
                        RideOfferPresenter.updateQueuePosition(reference.application);
                    }
                    MediaPlaybackController audioHandler = registry.getOrCreateAudioHandler(reference.application);
                    // The reply reports whether the alarm audio is paused. When it is paused but
                    // not yet sounding, the paused alarm is marked as dispatched under the same lock.
                    synchronized (audioHandler.lock) {
                        shown = audioHandler.paused;
                        if (shown && !audioHandler.available) {
                            audioHandler.dispatched.set(true);
                        }
                    }
                }
                result.success(Preconditions.areEqual(shown, Boolean.TRUE));
                break;
            }
            // Passes the accepted id to resolveBooking. The reply is null even when bookingId or
            // offerRef is missing.
            case "acceptSucceeded": {
                String acceptId = (String) call.argument("bookingId");
                OfferActionLogger reference;
                if (acceptId != null && (reference = offerRef) != null) {
                    RideOfferPresenter.resolveBooking(reference.application, acceptId);
                }
                result.success(null);
                break;
            }
            // Clears the booking registry, resets presenter state, deletes the stored pending
            // declines, nulls both upload-handler slots and cancels every notification. The
            // preference edit and the notification cancel each swallow their own failure, so the
            // later steps still run.
            case "tearDownOffers": {
                OfferActionLogger reference;
                if ((reference = offerRef) != null) {
                    Context teardownContext = reference.application.getApplicationContext();
                    ServiceRegistry registry = ServiceRegistry.INSTANCE;
                    registry.getBookingRegistry().clear();
                    Preconditions.checkNotNull(teardownContext);
                    RideOfferPresenter.resetState(teardownContext);
                    try {
                        // The pending_declines key is removed while holding Base64Codec.KIND_6. The
                        // edit is therefore serialized with any other code that synchronizes on
                        // that object.
                        synchronized (Base64Codec.KIND_6) {
                            String prefsName = "eto_ride_offer_native";
                            // apply updates the in-memory preferences at once and queues the disk
                            // write, so the lock covers only the in-memory removal.
                            teardownContext.getSharedPreferences(prefsName, 0).edit().remove("pending_declines").apply();
                        }
                    } catch (Throwable t2) {
                        SdkHelpers.wrapFailure(t2);
                    }
                    ExistingUploadHandler lock = registry.lock;
                    // Both slots are cleared under the handler's monitor, so another thread
                    // holding that monitor never sees only one of them cleared.
                    synchronized (lock) {
                        lock.current = null;
                        lock.previous = null;
                    }
                    try {
                        new NotificationBridge(teardownContext).manager.cancelAll();
                    } catch (Throwable t3) {
                        SdkHelpers.wrapFailure(t3);
                    }
                }
                result.success(null);
                break;
            }
            // Replies with a two-entry map. The title comes from the language strings, and the
            // body comes from routeSummary built from pickup, dropoff and fareText, any of which
            // may be null.
            case "composeOfferText": {
                Object composed = null;
                if (offerRef != null) {
                    ObjectPair[] pairs = new ObjectPair[2];
                    String pickup = (String) call.argument("pickup");
                    String dropoff = (String) call.argument("dropoff");
                    String fareText = (String) call.argument("fareText");
                    // The text uses the stored language code (ServiceRegistry.languageCode). The
                    // reply is null when offerRef is unset.
                    Callback strings = RideRequestStrings.fromLanguageCode(ServiceRegistry.languageCode);
                    pairs[0] = new ObjectPair("title", strings.title);
                    pairs[1] = new ObjectPair("body", BooleanHash.routeSummary(pickup, dropoff, fareText, strings));
                    composed = MapUtils.mapOfPairs(pairs);
                }
                result.success(composed);
                break;
            }
            // Replies with one boolean per permission key from buildPermissionStates, plus
            // hasCriticalGap, which is true when any critical state is not granted. Without
            // readinessRef, the reply is an empty map.
            case "readiness": {
                Map information;
                OcclusionRulesRepository state = readinessRef;
                if (state != null) {
                    Context context = ((OfferActionLogger) state.delegate).application;
                    NotificationBridge notificationManager = new NotificationBridge(context);
                    NotificationManager system = notificationManager.manager;
                    NotificationChannel channel = notificationManager.getPopupChannel();
                    // The popup channel counts as ready when it is missing (MainApplication creates
                    // it) or when its importance is not 0 (IMPORTANCE_NONE).
                    boolean popupOff = channel == null || channel.getImportance() != 0;
                    // The full-screen intent check runs only on API 34 and above, where
                    // canUseFullScreenIntent decides. Below 34, canFsi stays true.
                    int sdk = Build.VERSION.SDK_INT;
                    boolean canFsi = true;
                    if (sdk >= 34) {
                        if (sdk >= 29) {
                            canFsi = sdk >= 34 ? FullScreenIntentCompat.canUseFullScreenIntent(system) : context.checkSelfPermission("android.permission.USE_FULL_SCREEN_INTENT") == 0;
                        }
                    }
                    Object pmRaw = context.getSystemService("power");
                    PowerManager pm = pmRaw instanceof PowerManager ? (PowerManager) pmRaw : null;
                    // A missing PowerManager counts as not exempt. Likewise, a missing
                    // NotificationManager below counts as do-not-disturb access not granted.
                    boolean batteryExempt = pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
                    Object nmRaw = context.getSystemService("notification");
                    NotificationManager notification = nmRaw instanceof NotificationManager ? (NotificationManager) nmRaw : null;
                    boolean dndGranted = notification != null && notification.isNotificationPolicyAccessGranted();
                    // The arguments follow ReadinessSnapshot's constructor order: notifications
                    // enabled, popup channel, full-screen intent, overlay, battery exemption,
                    // do-not-disturb access.
                    ReadinessSnapshot status = new ReadinessSnapshot(
                        system.areNotificationsEnabled(),
                        popupOff,
                        canFsi,
                        Settings.canDrawOverlays(context),
                        batteryExempt,
                        dndGranted
                    );
                    List<PermissionState> list = RideOfferUtil.INSTANCE.buildPermissionStates(status);
                    // A LinkedHashMap keeps the order of the permission list, with hasCriticalGap
                    // added last.
                    information = new LinkedHashMap();
                    for (PermissionState s : list) {
                        information.put(s.key, Boolean.valueOf(s.granted));
                    }
                    // The states are built a second time for the gap scan. For example, a list
                    // whose second entry is critical and not granted sets hasGap to true and stops
                    // the scan there.
                    List<PermissionState> states = RideOfferUtil.INSTANCE.buildPermissionStates(status);
                    boolean hasGap = false;
                    if (!states.isEmpty()) {
                        Iterator<PermissionState> it = states.iterator();
                        while (it.hasNext()) {
                            PermissionState item = it.next();
                            if (item.critical && !item.granted) {
                                hasGap = true;
                                break;
                            }
                        }
                    }
                    information.put("hasCriticalGap", Boolean.valueOf(hasGap));
                } else {
                    information = java.util.Collections.EMPTY_MAP;
                }
                result.success(information);
                break;
            }
            // Opens the system settings screen for the named item. Unknown names, fullScreenIntent
            // below API 34, and a missing readinessRef open nothing. The reply is null in every
            // case.
            case "openSetting": {
                String item = (String) call.argument("item");
                if (item != null) {
                    OcclusionRulesRepository channelInfo = readinessRef;
                    if (channelInfo != null) {
                        Context context = ((OfferActionLogger) channelInfo.delegate).application;
                        Intent intent = null;
                        switch (item) {
                            case "notifications":
                                intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                    .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                                break;
                            case "popupChannel":
                                intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                                    .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName())
                                    .putExtra("android.provider.extra.CHANNEL_ID", "ride_offer_popup_v1");
                                break;
                            case "overlay":
                                String uri = "package:" + context.getPackageName();
                                intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(uri));
                                break;
                            case "dnd":
                                intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                                break;
                            case "fullScreenIntent":
                                intent = Build.VERSION.SDK_INT >= 34 ? new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + context.getPackageName())) : null;
                                break;
                        }
                        if (intent != null) {
                            // NEW_TASK is required because the activity is started from the
                            // application context, not from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                context.startActivity(intent);
                            } catch (Throwable t) {
                                SdkHelpers.wrapFailure(t);
                            }
                        }
                    }
                }
                result.success(null);
                break;
            }
            // The in-memory language code takes the raw argument, even when it is null or
            // unsupported. Only a matching Language code is saved. For example, " en " saves "en"
            // if some entry has that code. An unknown code saves null, which removes the stored
            // key.
            case "setLocale": {
                OfferActionLogger reference;
                if ((reference = presenterRef) != null) {
                    String languageCode = (String) call.argument("languageCode");
                    ServiceRegistry.languageCode = languageCode;
                    SharedPreferences.Editor editor = reference.application.getSharedPreferences("eto_ride_offer_native", 0)
                        .edit();
                    // Store only a supported language code, matched after trimming.
                    Iterator iterator = Language.entries.iterator();
                    Language match = null;
                    while (true) {
                        IndexedIterator entries = (IndexedIterator) iterator;
                        if (!entries.hasNext()) {
                            break;
                        }
                        Language candidate = (Language) entries.next();
                        if (candidate.code.equals(languageCode != null ? TextUtil.trim(languageCode).toString() : null)) {
                            match = candidate;
                            break;
                        }
                    }
                    editor.putString("language_code", match != null ? match.code : null).apply();
                }
                result.success(null);
                break;
            }
            case "setPresenterEnabled": {
                OfferActionLogger reference;
                if ((reference = presenterRef) != null) {
                    // Anything other than Boolean.TRUE, including a missing argument, turns the
                    // flag off in memory and in preferences.
                    boolean enabled = Preconditions.areEqual(call.argument("enabled"), Boolean.TRUE);
                    ServiceRegistry.debugMode = enabled;
                    String prefsName = "eto_ride_offer_native";
                    reference.application.getSharedPreferences(prefsName, 0)
                        .edit()
                        .putBoolean("presenter_enabled", enabled)
                        .apply();
                }
                result.success(null);
                break;
            }
            case "isPresenterEnabled":
                // This is false whenever presenterRef is unset, whatever the in-memory flag says.
                boolean isEnabled = presenterRef != null && ServiceRegistry.debugMode;
                result.success(isEnabled);
                break;
            // Reads pending declines through consumePendingDeclines, then passes each id to the
            // dispatcher's runAll with a map of bookingId and action "decline". A read failure
            // yields an empty list, so nothing is sent.
            case "executorReady": {
                OfferActionLogger reference;
                if ((reference = offerRef) != null) {
                    Object pending;
                    try {
                        pending = Base64Codec.consumePendingDeclines(reference.application);
                    } catch (Throwable t) {
                        pending = SdkHelpers.wrapFailure(t);
                    }
                    // A FailureResult2 from wrapFailure is replaced with an empty list. Any other
                    // value is treated as a List of String ids.
                    List ids = (List) (pending instanceof FailureResult2 ? java.util.Collections.EMPTY_LIST : pending);
                    Iterator iterator = ids.iterator();
                    while (iterator.hasNext()) {
                        String id = (String) iterator.next();
                        // Deliver each stored decline through the isolate registry.
                        OfferActionDispatcher registry = (OfferActionDispatcher) isolateRegistry.getValue();
                        registry.runAll(
                            MapUtils.mapOfPairs(new ObjectPair[] {
                                new ObjectPair("bookingId", id),
                                new ObjectPair("action", "decline")
                            }),
                            new DeclineDeliveredCallback(id, 0)
                        );
                    }
                }
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
        }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Returns null when bookingId is missing or blank, when offerExpiresAtMs is not a Number, or
     * when no body text can be made. The language falls back to ServiceRegistry.languageCode if
     * absent or blank, and isLegacyPayload defaults to false.
     */
    private static PresentOfferArgs parsePresentArgs(Map<String, Object> args) {
        // Read first so it serves as the fallback when the map has no usable languageCode.
        String languageCode = ServiceRegistry.languageCode;
        Object rawId = args.get("bookingId");
        String bookingId = rawId instanceof String ? (String) rawId : null;
        if (bookingId == null || TextUtil.isBlank(bookingId)) {
            return null;
        }
        Object rawExpires = args.get("offerExpiresAtMs");
        Number expires = rawExpires instanceof Number ? (Number) rawExpires : null;
        if (expires == null) {
            return null;
        }
        long offerExpiresAtMs = expires.longValue();
        Object rawLanguage = args.get("languageCode");
        String language = rawLanguage instanceof String ? (String) rawLanguage : null;
        // For example, a languageCode of blank spaces is ignored and the stored code is kept.
        if (language != null && !TextUtil.isBlank(language)) {
            languageCode = language;
        }
        Object rawLegacy = args.get("isLegacyPayload");
        Boolean legacy = rawLegacy instanceof Boolean ? (Boolean) rawLegacy : null;
        boolean isLegacyPayload = legacy != null ? legacy.booleanValue() : false;
        Object rawBody = args.get("bodyText");
        String body = rawBody instanceof String ? (String) rawBody : null;
        String bodyText = null;
        if (body != null) {
            // cleanText may return null. A null or blank result falls through to building a body
            // from the route fields.
            bodyText = BooleanHash.cleanText(body);
            if (bodyText != null && TextUtil.isBlank(bodyText)) {
                bodyText = null;
            }
        }
        if (bodyText == null) {
            // Without a usable body, build one from the route and fare fields.
            Object rawPickup = args.get("pickup");
            String pickup = rawPickup instanceof String ? (String) rawPickup : null;
            Object rawDropoff = args.get("dropoff");
            String dropoff = rawDropoff instanceof String ? (String) rawDropoff : null;
            Object rawFare = args.get("fareText");
            String fareText = rawFare instanceof String ? (String) rawFare : null;
            // A body is composed only when at least one of pickup, dropoff or fareText is a
            // String.
            if (pickup == null && dropoff == null && fareText == null) {
                bodyText = null;
            } else {
                // Uses the resolved language, so a languageCode in the arguments overrides the
                // stored one for this body.
                bodyText = BooleanHash.routeSummary(pickup, dropoff, fareText, RideRequestStrings.fromLanguageCode(languageCode));
            }
            if (bodyText == null) {
                return null;
            }
        }
        return new PresentOfferArgs(bookingId, offerExpiresAtMs, bodyText, languageCode, isLegacyPayload);
    }

}
