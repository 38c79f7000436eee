/*
 * Chooses how each incoming ride offer reaches the driver: not at all, through an in-app card,
 * through a notification of some kind, through a direct activity launch, or through a floating
 * overlay card. It keeps the shared presentation state in ServiceRegistry in line with that
 * choice. Offers enter through tryPresentOffer or refreshCurrentOffer, or are promoted from the
 * queue by showOffer, and each of these goes through deliverOffer when it presents something.
 * deliverOffer binds the offer through ServiceRegistry.screenType or ServiceRegistry.sessionToken,
 * arms the expiry timer and starts or silences the audio. showOffer, dismissBooking,
 * rememberBooking and resetState later read and clear that same state, while two bounded id caches
 * keep answered offers from being shown again and remembered ones from ringing again.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerio.go.MainActivity;
import com.brarerio.go.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decides how an incoming ride offer is put in front of the driver, and keeps the alarm, the
 * expiry timers and the overlay card in step with it.
 */
public final class RideOfferPresenter {

    /** The most booking ids remembered in each of the caches below. */
    private static final int RESOLVED_CACHE_SIZE = 8;

    /** Least time an offer must have left before it is presented at all. */
    private static final long FOREGROUND_MIN_OFFER_MS = 4_000L;

    /** After this long unanswered, an in-app offer silences its own alarm. */
    private static final long ALARM_GRACE_MS = 15_000L;

    /** Bookings the driver actually answered; see [.resolveBooking]. */
    public static final Set<String> resolvedBookingIds = Collections.synchronizedSet(new LinkedHashSet<>());

    /**
     * The most recently remembered booking ids, in order, for the repeat check in
     * [.deliverOffer]: an offer found here silences the alarm instead of ringing again.
     */
    public static final LinkedStringSet recentBookings = new LinkedStringSet(0);

    /**
     * There are no instance members; the private constructor keeps the class from being
     * instantiated.
     */
    private RideOfferPresenter() {
    }

    // region Lifecycle

    /**
     * Drops the presentation state: clears stale offers, removes the card, silences the alarm,
     * stops watching for the unlock, cancels the pending timer and forgets the bound ids.
     * The resolved-booking ids stay where they are.
     */
    public static void resetState(Context context) {
        // Every lookup below uses the application context, so the overlay, audio handler and
        // unlock receiver are resolved against one long-lived context whichever caller passed it
        // in.
        Context app = context.getApplicationContext();
        // A failure in the stale-offer cleanup is wrapped and discarded so the remaining teardown
        // steps still run.
        try {
            new StaleOfferCleaner(app).run();
        } catch (Throwable t) {
            SdkHelpers.wrapFailure(t);
        }
        ServiceRegistry.INSTANCE.getOrCreateOverlay(app).dismiss();
        ServiceRegistry.INSTANCE.getOrCreateAudioHandler(app).releaseAsync();
        ServiceRegistry.unlockSilencer.unregister(app);
        // The cancel runs while holding the timer's own monitor, the same one deliverOffer holds
        // around its own cancelPending call.
        DelayedTaskScheduler lock = ServiceRegistry.getExpiryTimer();
        synchronized (lock) {
            lock.cancelPending();
        }
        // With both ids cleared, showOffer, dismissBooking, rememberBooking and
        // refreshCurrentOffer all see no bound offer; recentBookings is left as it is as well.
        ServiceRegistry.sessionToken = null;
        ServiceRegistry.screenType = null;
    }

    /**
     * Remembers a booking without showing it. If it's the offer the screen is bound to, the
     * alarm is silenced and the unlock watch dropped.
     */
    public static void rememberBooking(Context context, String bookingId) {
        Context app = context.getApplicationContext();

        // The booking counts as bound if it is either the offer drawn through screenType or the
        // in-app offer held in sessionToken; deliverOffer sets one or the other.
        boolean bound = bookingId.equals(ServiceRegistry.screenType)
            || bookingId.equals(ServiceRegistry.sessionToken);

        LinkedStringSet recent = recentBookings;
        // Locking recentBookings makes the remove, add and trim one step for any other code
        // synchronizing on the same object. Example with the limit of 8: eight ids are held, a
        // ninth arrives, the size reaches 9 and the loop drops one to get back to 8.
        synchronized (recent) {
            // Move the id to the newest end, evicting the oldest beyond the limit.
            recent.set.remove(bookingId);
            recent.set.add(bookingId);
            while (recent.set.size() > RESOLVED_CACHE_SIZE) {
                recent.set.remove(CollectionUtils.oldestElement(recent.set));
            }
        }
        // An unbound booking is only remembered, and the alarm for whatever is on screen keeps
        // running.
        if (!bound) return;

        // This works with the repeat check in deliverOffer: a remembered booking that is presented
        // again gets its audio released instead of started.
        ServiceRegistry.INSTANCE.getOrCreateAudioHandler(app).releaseAsync();
        ServiceRegistry.unlockSilencer.unregister(app);
    }

    /**
     * Settles a booking for good: it is marked resolved, the queue is cleared and the whole
     * presentation state is dropped.
     */
    public static void resolveBooking(Context context, String bookingId) {
        // Marking it resolved first means a later push for the same booking is turned away by
        // tryPresentOffer with ALREADY_RESOLVED.
        addResolvedBooking(bookingId);
        ServiceRegistry.sharedState.rideActive = true;
        // The whole queue is emptied, not just this booking, so no pending offer is promoted
        // afterwards; resetState then clears the bound ids.
        ServiceRegistry.getBookingRegistry().clear();
        resetState(context);
    }

    /**
     * Puts the offer the screen is bound to back in front of the driver, provided enough of its
     * lifetime is left.
     */
    public static void refreshCurrentOffer(Context context) {
        Context app = context.getApplicationContext();
        // screenType takes precedence over sessionToken; with neither set there is nothing to
        // refresh.
        String bookingId = ServiceRegistry.screenType;
        if (bookingId == null) bookingId = ServiceRegistry.sessionToken;
        if (bookingId == null) return;

        // The registry entry supplies the expiry, body and language, so a booking that is no
        // longer queued is not refreshed.
        BookingEntry entry = ServiceRegistry.getBookingRegistry().findByBookingId(bookingId);
        if (entry == null) return;

        long now = System.currentTimeMillis();
        // This is the same 4 s floor deliverOffer uses: with 3 500 ms left the refresh is skipped,
        // and with 5 000 ms it goes ahead.
        if (entry.expiryMs - now < FOREGROUND_MIN_OFFER_MS) return;

        // presentation is null, so an overlay card redrawn here has no reason pill or banner. The
        // same now is passed so that deliverOffer measures from this instant.
        deliverOffer(app, entry.bookingId, entry.expiryMs, entry.bodyText, entry.language, now, null);
    }

    /**
     * Stops the alarm, and if the booking is the one on screen, settles it as answered.
     */
    public static void dismissBooking(Context context, String bookingId) {
        // The audio and the unlock watch are stopped for any booking, even one that is not bound
        // to the screen.
        ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context).releaseAsync();
        ServiceRegistry.unlockSilencer.unregister(context);

        String recordedOfferId = ServiceRegistry.screenType;
        String queuedOfferId = ServiceRegistry.sessionToken;

        // An unbound booking stays in the queue; only the bound one is removed and settled.
        if (!bookingId.equals(recordedOfferId) && !bookingId.equals(queuedOfferId)) return;

        // terminal is true, so the booking joins resolvedBookingIds, and because it is bound,
        // showOffer resets the presentation and promotes the next live offer.
        showOffer(context, bookingId, null, true);
    }

    /**
     * Removes a booking from the queue and, if it was the one presented, resets the presentation
     * and hands the screen to the next live offer.
     *
     * @return whether an offer is bound to the screen afterwards
     */
    public static boolean showOffer(
        Context context,
        String bookingId,
        NotificationData presentation,
        boolean terminal
    ) {
        Context app = context.getApplicationContext();

        // The bound ids are read before anything changes, because resetState below clears them.
        String recordedOfferId = ServiceRegistry.screenType;
        String queuedOfferId = ServiceRegistry.sessionToken;
        boolean offerPresentedInForeground = bookingId.equals(recordedOfferId)
            || bookingId.equals(queuedOfferId);

        // Only a terminal removal marks the booking resolved; after a non-terminal one, a later
        // push for the same booking can be presented again.
        if (terminal) addResolvedBooking(bookingId);
        // The booking is removed before the promotion, so it is not picked again as the head
        // below.
        ServiceRegistry.getBookingRegistry().removeBooking(bookingId);

        if (offerPresentedInForeground) {
            // The bound offer is gone, so its card, alarm, unlock watch and timer are dropped
            // before the next offer is presented.
            resetState(app);
            long now = System.currentTimeMillis();
            BookingRegistry queue = ServiceRegistry.getBookingRegistry();
            BookingEntry headOfQueue;
            synchronized (queue) {
                // Expired entries are pruned under the queue lock before the head is read, so a
                // lapsed offer is not promoted.
                queue.removeExpired(now);
                headOfQueue = (BookingEntry) CollectionUtils.firstOrNull(queue.entries);
            }
            if (headOfQueue != null) {
                // The caller's presentation travels with the promoted offer, so an overlay card
                // drawn for it can carry the matching reason pill or banner.
                deliverOffer(app, headOfQueue.bookingId, headOfQueue.expiryMs, headOfQueue.bodyText,
                    headOfQueue.language, now, presentation);
            }
        } else if (ServiceRegistry.screenType == null) {
            // No offer is drawn through screenType, so only lingering stale offers are cleaned up.
            try {
                new StaleOfferCleaner(app).run();
            } catch (Throwable t) {
                SdkHelpers.wrapFailure(t);
            }
        } else {
            // A different offer stays on screen, and only its count of queued offers changes.
            updateQueuePosition(app);
        }

        // This reads screenType after any promotion, so true means either a new offer was drawn or
        // an unrelated one still is. An offer bound only through sessionToken reports false.
        return ServiceRegistry.screenType != null;
    }

    /**
     * Presents one booking: decides how — and whether — it is shown, runs that presentation,
     * records which offer the screen is bound to, and keeps the expiry timer and the alarm in
     * step.
     */
    public static void deliverOffer(
        Context app,
        String bookingId, long expiryMs, String bodyText, String language,
        long now, NotificationData presentation
    ) {
        Context context = app.getApplicationContext();
        Object audioService = context.getSystemService(Context.AUDIO_SERVICE);
        // Each system service is cast defensively. A missing service becomes null and reads as not
        // on a call, not locked and not interactive.
        AudioManager am = audioService instanceof AudioManager ? (AudioManager) audioService : null;
        Object keyguardService = context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager km = keyguardService instanceof KeyguardManager ? (KeyguardManager) keyguardService : null;
        Object powerService = context.getSystemService(Context.POWER_SERVICE);
        PowerManager pm = powerService instanceof PowerManager ? (PowerManager) powerService : null;
        // The full-screen gate. Since Android 14 (API 34) a full-screen notification can only be
        // auto-shown when the user has granted it; otherwise it degrades to a heads-up.
        Object notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager nm = notificationService instanceof NotificationManager
            ? (NotificationManager) notificationService : null;

        Integer mode = am != null ? Integer.valueOf(am.getMode()) : null;
        // An ongoing call, a VoIP session or a ringing phone all count as being on a call.
        boolean onCall = (mode != null && mode == AudioManager.MODE_IN_CALL)
            || (mode != null && mode == AudioManager.MODE_IN_COMMUNICATION)
            || (mode != null && mode == AudioManager.MODE_RINGTONE);

        // Below API 34 the check passes outright; from 34 on, a null NotificationManager counts as
        // not allowed.
        boolean fullScreenAllowed =
            Build.VERSION.SDK_INT < 34 || (nm != null && nm.canUseFullScreenIntent());

        // When debugMode is false, the decision below is always NONE and nothing is presented.
        boolean presentationEnabled = ServiceRegistry.debugMode;
        long remainingMs = expiryMs - now;

        ActivityTracker tracker = MainApplication.activityTracker;
        boolean appOpen;
        synchronized (tracker) {
            // The app counts as open while the tracker sees at least one activity, read under the
            // tracker's lock.
            appOpen = tracker.activityCount > 0;
        }
        boolean screenLocked = km != null && km.isKeyguardLocked();
        boolean screenOn = pm != null && pm.isInteractive();
        boolean canOverlay = Settings.canDrawOverlays(context);

        RideOfferPresentation decision;
        // Traced: on a call with the app closed gives HEADS_UP_CALL, and the app open off a call
        // gives IN_APP_CARD. A locked or dark screen gives FULL_SCREEN if allowed, else
        // FULL_SCREEN_DIRECT with overlay permission, else HEADS_UP_LOUD. An unlocked, lit screen
        // gives OVERLAY_CARD with overlay permission, else HEADS_UP_LOUD. Under 4 000 ms left
        // gives NONE.
        if (presentationEnabled && remainingMs >= FOREGROUND_MIN_OFFER_MS) {
            if (onCall) {
                // During a call: no alarm, only the call beep.
                PresentationMode callSurface = appOpen ? PresentationMode.IN_APP_CARD : PresentationMode.HEADS_UP_CALL;
                decision = new RideOfferPresentation(callSurface, false, false, true);
            } else if (appOpen) {
                decision = new RideOfferPresentation(PresentationMode.IN_APP_CARD, true, true, false);
            } else {
                // The screen cannot show a floating card while it is locked or off.
                boolean cantSurface = screenLocked || !screenOn;
                PresentationMode surface;
                if (cantSurface && fullScreenAllowed) {
                    surface = PresentationMode.FULL_SCREEN;
                } else if (cantSurface && canOverlay) {
                    surface = PresentationMode.FULL_SCREEN_DIRECT;
                } else if (cantSurface) {
                    surface = PresentationMode.HEADS_UP_LOUD;
                } else {
                    surface = canOverlay
                        ? PresentationMode.OVERLAY_CARD
                        : PresentationMode.HEADS_UP_LOUD;
                }
                decision = new RideOfferPresentation(surface, true, true, false);
            }
        } else {
            decision = new RideOfferPresentation(PresentationMode.NONE, false, false, false);
        }

        // The number of other live offers queued behind this one.
        BookingRegistry queue = ServiceRegistry.getBookingRegistry();
        int offerIndex;
        synchronized (queue) {
            // Example: this offer plus two other live ones gives 2. A queue holding only this
            // offer gives 0, and an empty queue is clamped from -1 to 0.
            queue.removeExpired(now);
            offerIndex = queue.entries.size() - 1;
            if (offerIndex < 0) {
                offerIndex = 0;
            }
        }

        PresentationMode chosen = decision.surface;
        // For NONE this block is skipped and the switch returns, so the overlay, audio, bound ids
        // and timer stay as they were.
        if (chosen != PresentationMode.NONE) {
            // Any surface other than the floating card takes the previous card down so its window
            // does not stay over the new presentation.
            if (chosen != PresentationMode.OVERLAY_CARD) {
                ServiceRegistry.INSTANCE.getOrCreateOverlay(context).dismiss();
            }
            // A surface without an alarm releases any alarm left from an earlier offer; the call
            // beep is started again further down when it applies.
            if (!decision.playsAlarm) {
                ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context).releaseAsync();
            }
        }

        OfferOutcome outcome;
        switch (decision.surface) {
            case NONE:
                // Returning here, before the bound ids, timer and audio are touched, keeps an
                // offer with too little time left from displacing what is showing.
                return;

            case IN_APP_CARD: {
                // The app's own screen shows the offer; only the alarm and its timer are run here.
                try {
                    // Cleanup failures are swallowed so that the in-app offer is still bound.
                    new StaleOfferCleaner(context).run();
                } catch (Throwable t) {
                    SdkHelpers.wrapFailure(t);
                }
                // The in-app offer is bound through sessionToken, not screenType, so
                // updateQueuePosition posts no count for it and showOffer reports it as unbound.
                ServiceRegistry.screenType = null;
                ServiceRegistry.sessionToken = bookingId;
                // The timer fires at the earlier of the expiry and 15 s from now: with 40 s left
                // it fires after 15 s, and with 10 s left it fires at the expiry.
                ServiceRegistry.getExpiryTimer().scheduleCallback(bookingId,
                    Math.min(expiryMs, now + ALARM_GRACE_MS), new OfferExpiryCallback(context, 1));
                MediaPlaybackController audio = ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context);
                // This path returns before the shared tail, so it applies its own audio priority:
                // remembered booking first, then call beep, then alarm.
                if (recentBookings.contains(bookingId)) {
                    audio.releaseAsync();
                    return;
                }
                if (decision.playsCallBeep) {
                    audio.runAsync(new SessionsInitializer(context, 4));
                    return;
                }
                if (decision.playsAlarm) {
                    audio.startAsync();
                    // The unlock watch starts after the alarm, so that unlocking can silence it.
                    waitForUnlock(context);
                }
                return;
            }

            case FULL_SCREEN:
            case HEADS_UP_LOUD:
            case HEADS_UP_CALL: {
                boolean posted = AppHelper.postRideOfferNotification(context, decision.surface, bookingId, bodyText, language, offerIndex, Long.valueOf(expiryMs), presentation);
                // Only the posting result decides the outcome; a failed post yields NOTHING.
                outcome = posted ? OfferOutcome.NOTIFICATION : OfferOutcome.NOTHING;
                break;
            }

            case FULL_SCREEN_DIRECT: {
                // Post the heads-up first so it stands even if the launch is blocked, then
                // launch the activity directly.
                boolean posted = AppHelper.postRideOfferNotification(context, PresentationMode.HEADS_UP_LOUD, bookingId, bodyText, language, offerIndex, Long.valueOf(expiryMs), presentation);
                // A failed launch is only logged; the outcome depends solely on the heads-up
                // posted before it.
                Object launched;
                try {
                    // NEW_TASK is needed to start an activity from a non-activity context.
                    // CLEAR_TOP brings an existing MainActivity instance forward, which receives
                    // the booking id as an extra.
                    Intent intent = new Intent(context, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("eto.rideOffer.showIncomingOffer", bookingId);
                    context.startActivity(intent);
                    launched = UnitValue.INSTANCE;
                } catch (Throwable t) {
                    launched = SdkHelpers.wrapFailure(t);
                }
                Throwable err = ResultUtils.exceptionOrNull(launched);
                if (err != null) {
                    Log.w("RideOfferNotifier",
                        "Direct launch for FULL_SCREEN_DIRECT failed; the heads-up stands in", err);
                }
                outcome = posted ? OfferOutcome.NOTIFICATION : OfferOutcome.NOTHING;
                break;
            }

            case OVERLAY_CARD: {
                // The notification posted alongside the card gets no presentation and its result
                // is ignored; only the card decides the outcome.
                AppHelper.postRideOfferNotification(context, decision.surface, bookingId, bodyText, language, offerIndex, Long.valueOf(expiryMs), null);

                RideNotificationOverlay overlay = ServiceRegistry.INSTANCE.getOrCreateOverlay(context);
                BookingEntry fromRegistry = ServiceRegistry.getBookingRegistry().findByBookingId(bookingId);
                // A booking missing from the registry gets the empty map, so every field below is
                // null and the plan gate is NONE.
                Map extra = fromRegistry != null ? fromRegistry.extras : EmptyExtras.MAP;
                ActionTask onExpired = new ActionTask(2, bookingId, context);
                Context overlayContext = (Context) overlay.context;

                // Tear any previous window down first.
                overlay.dismiss();
                Callback delegate;
                delegate = RideRequestStrings.fromLanguageCode(language);
                // fareText falls back to driverVisibleAmount and rideKm to rideDistance. The gate
                // is NONE unless subscriptionRequired is Boolean true or the string "true"; in
                // that case a subscriptionReason of never_subscribed gives START and anything else
                // gives RENEW.
                OfferDetails offer = new OfferDetails(
                    Coercions.stringOrNull(extra.get("pickup")),
                    Coercions.stringOrNull(extra.get("dropoff")),
                    Coercions.stringOrNull(extra.get("fareText")) != null ? Coercions.stringOrNull(extra.get("fareText")) : Coercions.stringOrNull(extra.get("driverVisibleAmount")),
                    Coercions.doubleOrNull(extra.get("rideKm")) != null ? Coercions.doubleOrNull(extra.get("rideKm")) : Coercions.doubleOrNull(extra.get("rideDistance")),
                    Coercions.doubleOrNull(extra.get("pickupLat")),
                    Coercions.doubleOrNull(extra.get("pickupLng")),
                    (!Preconditions.areEqual(extra.get("subscriptionRequired"), Boolean.TRUE) && !Preconditions.areEqual(extra.get("subscriptionRequired"), "true"))
                        ? PlanGate.NONE
                        : (Preconditions.areEqual(extra.get("subscriptionReason"), "never_subscribed")
                            ? PlanGate.START : PlanGate.RENEW)
                );

                // The driver's newest last-known location from the last five minutes, if any.
                ObjectPair deviceLocation;
                // 0 is PackageManager.PERMISSION_GRANTED, so either the fine or the coarse
                // permission is enough to read last-known fixes.
                if (ContextHelper.checkSelfPermission(overlayContext, "android.permission.ACCESS_FINE_LOCATION") == 0
                    || ContextHelper.checkSelfPermission(overlayContext, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    Object locationService = overlayContext.getSystemService(Context.LOCATION_SERVICE);
                    LocationManager lm = locationService instanceof LocationManager ? (LocationManager) locationService : null;
                    if (lm != null) {
                        ArrayList<Location> known = new ArrayList<>();
                        // Every provider in the list is queried, and a provider that throws is
                        // treated like one with no fix.
                        for (String provider : (List<String>) LocationProviders.PROVIDERS) {
                            Object lastKnown;
                            try {
                                lastKnown = lm.getLastKnownLocation(provider);
                            } catch (Throwable t) {
                                lastKnown = SdkHelpers.wrapFailure(t);
                            }
                            if (lastKnown instanceof FailureResult2) {
                                lastKnown = null;
                            }
                            Location location = (Location) lastKnown;
                            if (location != null) {
                                known.add(location);
                            }
                        }
                        ArrayList<Location> fresh = new ArrayList<>();
                        for (int i = 0; i < known.size(); i++) {
                            Location location = known.get(i);
                            // A fix is kept when it is no older than 300 000 ms, that is five
                            // minutes; a fix exactly that old still counts.
                            if (System.currentTimeMillis() - location.getTime() <= 300_000L) {
                                fresh.add(location);
                            }
                        }
                        // The fix with the largest timestamp wins. On a tie the earlier one in
                        // provider order stays, because only a strictly newer time replaces it.
                        Iterator<Location> iterator = fresh.iterator();
                        Location newest;
                        if (!iterator.hasNext()) {
                            newest = null;
                        } else {
                            newest = iterator.next();
                            long newestTime = newest.getTime();
                            while (iterator.hasNext()) {
                                Location candidate = iterator.next();
                                long candidateTime = candidate.getTime();
                                if (newestTime < candidateTime) {
                                    newest = candidate;
                                    newestTime = candidateTime;
                                }
                            }
                        }
                        deviceLocation = newest != null
                            ? new ObjectPair(newest.getLatitude(), newest.getLongitude())
                            : null;
                    } else {
                        deviceLocation = null;
                    }
                } else {
                    deviceLocation = null;
                }

                Double driverLat = deviceLocation != null ? (Double) deviceLocation.first : null;
                Double driverLng = deviceLocation != null ? (Double) deviceLocation.second : null;

                // Great-circle distance from the driver to the pickup, in km.
                Double approximatePickupKm = null;
                // All four coordinates must be known; otherwise the distance stays null.
                if (offer.pickupLat != null && offer.pickupLng != null
                    && driverLat != null && driverLng != null) {
                    double pickupLat = offer.pickupLat;
                    double pickupLng = offer.pickupLng;
                    double dLat = Math.toRadians(pickupLat - driverLat);
                    double dLng = Math.toRadians(pickupLng - driverLng);
                    double latTerm = Math.pow(Math.sin(dLat / 2), 2);
                    double cosProduct = Math.cos(Math.toRadians(pickupLat)) * Math.cos(Math.toRadians(driverLat));
                    // This is the haversine formula; min(1.0) stops rounding from pushing the asin
                    // argument above 1, which would give NaN. Example of the cutoff below: 0.1 km
                    // gives null, while 0.2 km is kept.
                    double distanceKm = Math.asin(Math.min(1.0,
                        Math.sqrt(Math.pow(Math.sin(dLng / 2), 2) * cosProduct + latTerm))) * 12742.0176;
                    // Hidden below 150 m.
                    approximatePickupKm = distanceKm >= 0.15 ? Double.valueOf(distanceKm) : null;
                }

                // The bar is handed to the card builder and later driven by the drain animation or
                // set to empty.
                CountdownBar progress = new CountdownBar(overlayContext);
                Object opResult;
                try {
                    // An exception from the builder is caught and logged, leaving card null so
                    // that the heads-up fallback runs.
                    opResult = overlay.createRideCard(bookingId, offer, approximatePickupKm,
                        bodyText, delegate, progress, offerIndex);
                } catch (Throwable t) { opResult = SdkHelpers.wrapFailure(t); }
                Throwable exOrNull = ResultUtils.exceptionOrNull(opResult);
                if (exOrNull != null)
                    Log.e("RideOfferOverlay", "Failed to build the ride-offer overlay card", exOrNull);
                LinearLayout card = (LinearLayout) (opResult instanceof FailureResult2 ? null : opResult);

                boolean drawn;
                if (card == null) {
                    drawn = false;
                } else {
                    LinearLayout container = new LinearLayout(overlayContext);
                    container.setOrientation(LinearLayout.VERTICAL);

                    // A Reason gets a text pill, a BlockedNotification gets the overlay's banner,
                    // null gets nothing, and any other type throws UnhandledStateError out of
                    // deliverOffer before a window is added.
                    boolean hasReason = presentation instanceof Reason;
                    View topAccessory = null;
                    if (hasReason) {
                        // A small pill with the reason text above the card.
                        String reasonMessage = ((Reason) presentation).text;
                        TextView hint = new TextView(overlayContext);
                        hint.setText(reasonMessage);
                        hint.setTextColor(Color.parseColor("#FF6B7280"));
                        hint.setTextSize(12);
                        hint.setTypeface(Typeface.create(hint.getTypeface(), Typeface.BOLD));
                        hint.setGravity(Gravity.CENTER);
                        hint.setMaxLines(1);
                        hint.setEllipsize(TextUtils.TruncateAt.END);
                        // The padding, stroke, corner radius and elevation are given in dp and
                        // converted to pixels for this context.
                        int horizontalPadding = CaptureHelper.dpToPx(hint.getContext(), 12);
                        int verticalPadding = CaptureHelper.dpToPx(hint.getContext(), 5);
                        hint.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        GradientDrawable background = new GradientDrawable();
                        background.setColor(Color.parseColor("#F6F6F6"));
                        background.setStroke(CaptureHelper.dpToPx(hint.getContext(), 1), Color.parseColor("#E0E0E0"));
                        background.setCornerRadius(CaptureHelper.dpToPx(hint.getContext(), 999));
                        hint.setBackground(background);
                        hint.setElevation(CaptureHelper.dpToPx(hint.getContext(), 4));

                        topAccessory = hint;
                    }
                    else if (presentation instanceof BlockedNotification) {
                        topAccessory = overlay.createBanner(bookingId, (BlockedNotification) presentation);
                    }
                    else {
                        if (presentation != null)
                            throw new UnhandledStateError(0);
                        topAccessory = null;
                    }

                    if (topAccessory != null) {
                        overlay.occlusionEngine = topAccessory;
                        // The banner is stretched to full width while the pill wraps its text;
                        // both are centred 6 dp above the card.
                        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                            presentation instanceof BlockedNotification
                                ? LinearLayout.LayoutParams.MATCH_PARENT
                                : LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                        headerParams.bottomMargin = CaptureHelper.dpToPx(overlayContext, 6);
                        headerParams.gravity = Gravity.CENTER_HORIZONTAL;
                        container.addView(topAccessory, headerParams);
                    }

                    container.addView(card, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                    // If adding the window throws, the failure is wrapped, drawn stays false and
                    // the heads-up fallback runs below.
                    Object r2;
                    try {
                        ((WindowManager) overlay.windowManager).addView(container, overlay.createWindowParams());
                        r2 = UnitValue.INSTANCE;
                    } catch (Throwable t) { r2 = SdkHelpers.wrapFailure(t); }
                    drawn = !(r2 instanceof FailureResult2);
                    if (drawn) {
                        // The overlay records its view, booking and delegate only after the window
                        // is up, so a failed add leaves no record of the card.
                        overlay.overlayView = container;
                        overlay.state = bookingId;
                        overlay.flutterDelegate = delegate;

                        Handler handler = (Handler) overlay.handler;
                        // The countdown is the time to expiry, capped at 15 s and floored at 0:
                        // with 9 s left it runs 9 000 ms, with 40 s left 15 000 ms, and past
                        // expiry it is 0.
                        long totalMs = Math.max(0L, Math.min(ALARM_GRACE_MS, expiryMs - System.currentTimeMillis()));
                        progress.setFraction(totalMs > 0L
                            ? Coercions.coerceIn(1f - (float) 0L / (float) totalMs, 0f, 1f)
                            : 0f);
                        if (totalMs <= 0L) {
                            // Already past the deadline: expire right away, with no countdown.
                            ResetCallbackTask expire = new ResetCallbackTask(overlay, onExpired, 0);
                            overlay.pendingRunnable = expire;
                            handler.post(expire);
                        } else {
                            // The bar drains linearly from full to empty over the countdown, and
                            // the expiry task is posted for the same moment; both are kept on the
                            // overlay.
                            ValueAnimator drain = ValueAnimator.ofFloat(1f, 0f);
                            drain.setDuration(totalMs);
                            drain.setInterpolator(new LinearInterpolator());
                            drain.addUpdateListener(u ->
                                progress.setFraction(((Number) u.getAnimatedValue()).floatValue()));
                            drain.start();
                            overlay.cache = drain;
                            ResetCallbackTask expire = new ResetCallbackTask(overlay, onExpired, 1);
                            overlay.pendingRunnable = expire;
                            handler.postDelayed(expire, totalMs);
                        }

                        // The reason pill is cleared after 3 000 ms through a task kept in
                        // overlay.renderer, while the card stays up until its countdown ends.
                        if (hasReason) {
                            CardDismissAction dismissRunnable = new CardDismissAction(overlay, 0);
                            TimeThresholdTask clearRunnable = new TimeThresholdTask(1, overlay, dismissRunnable);
                            overlay.renderer = clearRunnable;
                            ((Handler) overlay.handler).postDelayed(clearRunnable, 3_000L);
                        }
                    }
                    Throwable ex2 = ResultUtils.exceptionOrNull(r2);
                    if (ex2 != null)
                        Log.e("RideOfferOverlay", "Failed to add the ride-offer overlay card", ex2);
                }

                // When the card cannot be drawn, a loud heads-up carrying the same presentation
                // takes its place.
                if (drawn) {
                    outcome = OfferOutcome.CARD;
                } else {
                    Log.w("RideOfferPresenter",
                        "The floating card could not be drawn; falling back to a heads-up notification");
                    boolean posted = AppHelper.postRideOfferNotification(context, PresentationMode.HEADS_UP_LOUD, bookingId, bodyText, language, offerIndex, Long.valueOf(expiryMs), presentation);
                    outcome = posted ? OfferOutcome.HEADS_UP_FALLBACK : OfferOutcome.NOTHING;
                }
                break;
            }

            default:
                throw new UnhandledStateError(0);
        }
        // An outcome that becomes current binds the booking through screenType and drops any
        // in-app binding in sessionToken.
        if (outcome.becomesCurrent) {
            ServiceRegistry.screenType = bookingId;
            ServiceRegistry.sessionToken = null;
        } else {
            // Nothing is on screen for it, so neither a refresh nor a promotion may treat it as
            // the offer being shown.
            ServiceRegistry.screenType = null;
        }

        // Without an expiry, the pending timer is cancelled under its lock. Otherwise it is set
        // for the offer's full expiry, not the 15 s cap used by the in-app path and the card
        // countdown.
        if (!outcome.schedulesExpiry) {
            DelayedTaskScheduler scheduler = ServiceRegistry.getExpiryTimer();
            synchronized (scheduler) {
                scheduler.cancelPending();
            }
        } else {
            ServiceRegistry.getExpiryTimer()
                .scheduleCallback(bookingId, expiryMs, new OfferExpiryCallback(context, 2));
        }

        // A booking already remembered must not ring again.
        MediaPlaybackController audio = ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context);
        // The order of priority is: remembered booking silenced, then alarm, call beep, vibration
        // flag and the outcome's own stop. With none of these the audio is left as it is.
        if (recentBookings.contains(bookingId)) {
            audio.releaseAsync();
        } else if (decision.playsAlarm) {
            audio.startAsync();
        } else if (decision.playsCallBeep) {
            audio.runAsync(new SessionsInitializer(context, 5));
        } else if (decision.playsVibration) {
            audio.stopAsync();
        } else if (outcome.stopsPlayback) {
            audio.stopAsync();
        }
    }

    /**
     * Runs when a verified push arrives: stores the offer and presents it unless it was already
     * resolved or is already showing.
     */
    public static OfferPresentResult tryPresentOffer(
        Context context,
        String bookingId,
        long expiresAtMs,
        long nowMs,
        Map<String, ?> extras,
        String bodyText,
        String languageCode,
        boolean isMetroOrAirport
    ) {
        // The resolved check runs before the store step is invoked, so a resolved booking never
        // reaches the queue.
        boolean alreadyResolved = resolvedBookingIds.contains(bookingId);
        StoreOfferAction storeOffer = new StoreOfferAction(
            isMetroOrAirport, bookingId, expiresAtMs, nowMs, extras, bodyText, languageCode
        );
        OfferCheck isShown = new OfferCheck(5);
        if (alreadyResolved) return OfferPresentResult.ALREADY_RESOLVED;

        Object stored = storeOffer.invoke();
        // A null result from the store step means nothing was kept, so there is nothing to
        // present.
        if (stored == null) return OfferPresentResult.NOT_PRESENTED;

        // If the stored entry already counts as shown, only its queue count is refreshed, so the
        // offer is not presented twice.
        if ((Boolean) isShown.invoke(stored)) {
            updateQueuePosition(context);
            return OfferPresentResult.ALREADY_SHOWN;
        }

        BookingEntry entry = (BookingEntry) stored;
        deliverOffer(context, entry.bookingId, entry.expiryMs, entry.bodyText,
            entry.language, nowMs, null);

        // The same check is repeated after deliverOffer, and only a positive answer yields
        // PRESENTED.
        if ((Boolean) isShown.invoke(stored)) {
            return OfferPresentResult.PRESENTED;
        }
        return OfferPresentResult.NOT_PRESENTED;
    }

    /**
     * Updates the card of the offer bound to the screen with the number of other live offers
     * queued behind it.
     */
    public static void updateQueuePosition(Context context) {
        String fullScreenOfferId = ServiceRegistry.screenType;
        // Only an offer drawn through screenType gets a count; an in-app offer held in
        // sessionToken does not.
        if (fullScreenOfferId == null) return;

        BookingRegistry queue = ServiceRegistry.getBookingRegistry();
        long now = System.currentTimeMillis();
        int othersLive;
        synchronized (queue) {
            ArrayList entries = queue.entries;
            othersLive = 0;
            for (int i = 0; i < entries.size(); i++) {
                BookingEntry entry = (BookingEntry) entries.get(i);
                // Example: A is drawn, B has 10 s left and C has 2 s left, so the count is 1.
                if (!entry.bookingId.equals(fullScreenOfferId) && entry.expiryMs - now >= FOREGROUND_MIN_OFFER_MS) {
                    othersLive++;
                }
            }
        }

        Context app = context.getApplicationContext();
        // The update is posted to the overlay's handler so that it runs in order with the card's
        // other posted tasks.
        RideNotificationOverlay overlay = ServiceRegistry.INSTANCE.getOrCreateOverlay(app);
        ((Handler) overlay.handler).post(new QueuePositionUpdate(overlay, fullScreenOfferId, othersLive));
    }

    // endregion

    // region Helpers

    /** Adds to the resolved set, evicting the oldest entry beyond [.RESOLVED_CACHE_SIZE]. */
    public static void addResolvedBooking(String bookingId) {
        Set<String> resolved = resolvedBookingIds;
        // Collections.synchronizedSet locks on itself, so holding its monitor makes the add and
        // the trim one step. Re-adding an id that is already present keeps its position in the
        // LinkedHashSet, so it keeps its age. Example: with 8 ids held, a ninth makes 9 and the
        // oldest is dropped.
        synchronized (resolved) {
            resolved.add(bookingId);
            while (resolved.size() > RESOLVED_CACHE_SIZE) {
                resolved.remove(CollectionUtils.oldestElement(resolved));
            }
        }
    }

    /**
     * While the screen is locked, watches for the unlock so the alarm can be silenced then;
     * otherwise drops any unlock watch.
     */
    public static void waitForUnlock(Context context) {
        Object ksObj = context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager km = ksObj instanceof KeyguardManager ? (KeyguardManager) ksObj : null;
        // Only a locked keyguard gets a watch; an unlocked or missing keyguard drops any existing
        // one instead.
        if (km != null && km.isKeyguardLocked()) {
            OfferUnlockSilencer silencer = ServiceRegistry.unlockSilencer;
            SessionsInitializer onUnlock = new SessionsInitializer(context, 2);
            // Under the silencer's lock, the old receiver is unregistered before the new one is
            // registered, so only the new receiver is kept.
            synchronized (silencer) {
                Context app = context.getApplicationContext();
                silencer.unregister(app);
                UserPresentReceiver receiver = new UserPresentReceiver(silencer, onUnlock);
                Object registered;
                try {
                    // USER_PRESENT is broadcast once the user gets past the keyguard; the receiver
                    // is registered on the application context.
                    registered = ContextHelper.registerReceiver(app, receiver,
                        new IntentFilter("android.intent.action.USER_PRESENT"), 2);
                } catch (Throwable t) {
                    registered = SdkHelpers.wrapFailure(t);
                }
                // The receiver is stored only when registration succeeded, so a later unregister
                // never meets one that was not registered.
                if (!(registered instanceof FailureResult2)) {
                    silencer.receiver = receiver;
                }
                Throwable err = ResultUtils.exceptionOrNull(registered);
                if (err != null) {
                    Log.e("OfferUnlockSilencer",
                        "Could not watch for the unlock; the alarm will run to the offer's end", err);
                }
            }
            return;
        }
        ServiceRegistry.unlockSilencer.unregister(context);
    }

    // endregion
}
