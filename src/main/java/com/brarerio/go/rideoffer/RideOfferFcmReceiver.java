package com.brarerio.go.rideoffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Set;

import unnamed.AlarmEffectWorker;
import unnamed.ArrayUtils;
import unnamed.BooleanHash;
import unnamed.CollectionUtils;
import unnamed.HandlerScheduler;
import unnamed.IterableUtils;
import unnamed.MapUtils;
import unnamed.PendingFinisher;
import unnamed.Preconditions;
import unnamed.ReferenceDispatcher;
import unnamed.RideOfferFcmPayloadResult;
import unnamed.RideOfferPresenter;
import unnamed.SdkHelpers;
import unnamed.ServiceRegistry;
import unnamed.StringNumbersKt;
import unnamed.StringOps;
import unnamed.StringUtils;
import unnamed.TimeoutGuard;
import unnamed.TimeoutGuardTask;

/**
 * Receives FCM broadcasts and, when the native presenter is enabled, presents
 * {@code ride_request} messages as ride offers.
 */
public final class RideOfferFcmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Preconditions.requireParam(context, "context");
        Preconditions.requireParam(intent, "intent");

        ServiceRegistry registry = ServiceRegistry.INSTANCE;
        // The flag is loaded at process start. When it is false, every broadcast is ignored and
        // nothing is left pending.
        if (ServiceRegistry.debugMode) {
            BaseBundle extras = intent.getExtras();
            if (extras != null) {
                Set<String> extraKeys = extras.keySet();
                Preconditions.checkNotNullValue(extraKeys, "keySet(...)");
                int capacity = MapUtils.mapCapacity(IterableUtils.collectionSizeOrDefault(extraKeys, 10));
                int initialCapacity = capacity < 16 ? 16 : capacity;
                LinkedHashMap<String, String> data = new LinkedHashMap<>(initialCapacity);
                // getString returns null for non-String extras, so those keys stay in the map with
                // a null value.
                for (String key : extraKeys) {
                    data.put(key, extras.getString(key));
                }
                // The clock is read once so that the default expiry and tryPresentOffer use the
                // same time.
                long nowMs = System.currentTimeMillis();
                boolean isNewRequest = Preconditions.areEqual(data.get("action"), "ride_request");
                RideOfferFcmPayloadResult payload = null;
                if (isNewRequest) {
                    String bookingId = data.get("bookingId");
                    // A blank bookingId counts as missing. No payload is built then, and the
                    // broadcast ends synchronously.
                    if (bookingId != null && StringUtils.isBlank(bookingId)) {
                        bookingId = null;
                    }
                    if (bookingId != null) {
                        String bodyRaw = data.get("body");
                        String body = bodyRaw != null ? BooleanHash.cleanText(bodyRaw) : null;
                        if (body != null && StringUtils.isBlank(body)) {
                            body = null;
                        }
                        if (body == null) {
                            // No usable body: build one from pickup, dropoff and amount.
                            String pickupRaw = data.get("pickup");
                            String dropoffRaw = data.get("dropoff");
                            String amtRaw = data.get("driverVisibleAmount");
                            String amount = null;
                            if (amtRaw != null && !StringUtils.isBlank(amtRaw)) {
                                // The amount is used as sent, only prefixed: "250" becomes "₹250".
                                amount = "\u20b9".concat(amtRaw);
                            }
                            String pickup = pickupRaw != null ? BooleanHash.cleanText(pickupRaw) : null;
                            if (pickup != null && StringUtils.isBlank(pickup)) {
                                pickup = null;
                            }
                            String dropoff = null;
                            if (dropoffRaw != null) {
                                String sanitizedDropoff = BooleanHash.cleanText(dropoffRaw);
                                if (sanitizedDropoff != null && !StringUtils.isBlank(sanitizedDropoff)) {
                                    dropoff = sanitizedDropoff;
                                }
                            }
                            // With all three present, the result looks like "Station • Airport •
                            // ₹250".
                            body = CollectionUtils.safeJoin(ArrayUtils.asList(new String[]{pickup, dropoff, amount}), " \u2022 ", null, null, null, 62);
                            if (StringUtils.isBlank(body)) {
                                body = "New ride request";
                            }
                        }

                        String expiresAtStr = data.get("offerExpiresAtMs");
                        Long parsedExpiresMs = expiresAtStr != null ? StringNumbersKt.parseLongOrNull(expiresAtStr) : null;
                        // A missing or non-numeric offerExpiresAtMs gives now + 90 000 ms, e.g. 1
                        // 000 000 → 1 090 000. A parsed value is used even if it is already past.
                        long effectiveExpiresMs = (parsedExpiresMs != null) ? parsedExpiresMs : (nowMs + 90000L);

                        Set<String> keys = data.keySet();
                        boolean isLegacyPayload = false;
                        for (String key : keys) {
                            // One key with this prefix is enough to mark the payload legacy.
                            if (StringOps.startsWith(key, "gcm.notification.", false)) {
                                isLegacyPayload = true;
                                break;
                            }
                        }
                        payload = new RideOfferFcmPayloadResult(bookingId, body, effectiveExpiresMs, isLegacyPayload);
                    }
                }
                if (payload != null) {
                    // This is reached only with a valid payload. The pending result goes to
                    // PendingFinisher so that either the timeout or the normal path can end it.
                    BroadcastReceiver.PendingResult pendingResult = goAsync();
                    PendingFinisher pendingFinisher = new PendingFinisher(pendingResult, 3);

                    Looper fcmReceiverMainLooper = Looper.getMainLooper();
                    // The handler is on the main looper, so the timeout task runs there after
                    // onReceive returns.
                    Handler handler = new Handler(fcmReceiverMainLooper);
                    HandlerScheduler handlerScheduler = new HandlerScheduler(handler);
                    TimeoutGuard timeoutGuard = new TimeoutGuard(pendingFinisher, handlerScheduler);

                    AlarmEffectWorker dispatcherHolder = (AlarmEffectWorker) AlarmEffectWorker.lazyDispatcher.getValue();
                    ReferenceDispatcher dispatcher = new ReferenceDispatcher(1, dispatcherHolder, AlarmEffectWorker.class, "run", "run(Ljava/lang/Runnable;)V", 0, 5);
                    try {
                        // Post the 5 s timeout task before presenting the offer.
                        TimeoutGuardTask timeoutAction = new TimeoutGuardTask(timeoutGuard, 0);
                        // The task fires 5000 ms after posting unless it is cancelled first.
                        handler.postDelayed(timeoutAction, 5000L);
                        timeoutGuard.timeout = timeoutAction;

                        Set presenterResolved = RideOfferPresenter.resolvedBookingIds;
                        ServiceRegistry registryInstance = ServiceRegistry.INSTANCE;
                        RideOfferPresenter.tryPresentOffer(context, payload.bookingId, payload.offerExpiresAtMs, nowMs, data, payload.bodyText, ServiceRegistry.languageCode, payload.isLegacyPayload);
                        dispatcher.invoke(new TimeoutGuardTask(timeoutGuard, 1));
                        return;
                    } catch (Throwable e) {
                        // Cancel the pending timeout once, then rethrow.
                        if (timeoutGuard.finished.compareAndSet(false, true)) {
                            Object pendingTimeout = timeoutGuard.timeout;
                            if (pendingTimeout != null) {
                                try {
                                    timeoutGuard.scheduler.cancel(pendingTimeout);
                                } catch (Throwable cancelError) {
                                    SdkHelpers.failureOf(cancelError);
                                }
                            }
                        }
                        throw e;
                    }
                }
            }
        }
    }
}
