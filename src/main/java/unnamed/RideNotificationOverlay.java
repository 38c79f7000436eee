package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarerio.go.rideoffer.OfferActionActivity;
import com.brarerio.go.rideoffer.RideOfferActionReceiver;
import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;
import com.uxcam.screenshot.ai.ScreenshotFallbackAITextOcclusionEngine;

import java.util.Locale;

/**
 * The floating ride-offer card and the blocked notice, drawn in their own overlay windows over
 * other apps. All calls are made on the main thread.
 */
public final class RideNotificationOverlay {
    public static final String QUEUE_COUNT_TAG = "queueCount";

    public final Context context;
    public final Handler handler;
    public final WindowManager windowManager;

    /** The card window's root view, the booking it shows and its strings. */
    public View overlayView;
    public Object state;
    public Callback flutterDelegate;
    /** The countdown animator of the card. */
    public ValueAnimator cache;
    /** The card's expiry task. */
    public Runnable pendingRunnable;
    /** The task that hides the reason pill. */
    public Runnable renderer;
    /** The reason pill or banner above the card. */
    public View occlusionEngine;

    /** The blocked notice window, its view and its removal task. */
    public LinearLayout container;
    public View noticeView;
    public Runnable timeoutRunnable;

    /**
     * The recording SDK's screenshot module shares this class name: its single instance, made with
     * the no-argument constructor, and its parts. The sensitive-view registry is also read under
     * clearedViews, and the screenshot state holder under occlusionSettings and aiTextOcclusion
     * (where the config sets the sensitive-view style and blur radius).
     */
    public static RideNotificationOverlay instance;
    public Object sensitiveViewRegistry;
    public Object clearedViews;
    public Object screenshotStateHolder;
    public Object occlusionSettings;
    public ScreenshotStateHolder aiTextOcclusion;
    /** The occlusion rules from the config, added through its queue. */
    public OcclusionRegistry occlusionRegistry;
    public Object textOcclusionEngine;
    public CrossPlatformDelegate resizeStateSource;
    /** The occlusion settings per screen that the plan allows (a PlanGatedStore). */
    public Object occlusionDecisionRepository;
    /**
     * The occlusion config repository (the decision store and the screenshot state holder), read
     * as occlusionRepository by the gesture tracker and as rulesRepository by the renderer.
     */
    public Object occlusionRepository;
    public Object rulesRepository;
    /** The capture helper (TextureView and PixelCopy helpers) handed to the capture strategies. */
    public Object compatHelper;
    /** The occlusion per screen name, read by SessionIdResolver.findOcclusion (a PrintListener of kind 30). */
    public PrintListener occlusionLookup;
    private KeyboardTracker keyboardTracker;
    /** The texts last read from the screen, for AI text occlusion; null until read. */
    public ScreenTextSnapshot screenSnapshot;
    /** The screen the screenshot module captures for (a StateHolder), set by the screen tagger. */
    public Object screenState;
    /** The tracker of the current screen's views (the project's ActivityEntryProvider). */
    private ActivityEntryProvider viewTracker;
    private OcclusionStore composableStore;

    public RideNotificationOverlay() {
        this.context = null;
        this.handler = null;
        this.windowManager = null;
        this.sensitiveViewRegistry = this.clearedViews = new SensitiveViewRegistryImpl(2);
        this.screenshotStateHolder = this.occlusionSettings = this.aiTextOcclusion = new ScreenshotStateHolder();
        this.occlusionRegistry = new OcclusionRegistry();
        this.textOcclusionEngine = new ScreenshotFallbackAITextOcclusionEngine();
        this.resizeStateSource = new CrossPlatformDelegate();
        this.occlusionDecisionRepository = new PlanGatedStore();
        this.occlusionRepository = this.rulesRepository = new OcclusionRulesRepository(this.occlusionDecisionRepository, (ScreenshotStateHolder) this.screenshotStateHolder);
        this.compatHelper = new CompatHelper(0);
        this.screenState = new StateHolder();
        this.occlusionLookup = new PrintListener(new java.util.concurrent.ConcurrentHashMap<String, Object>(), 30);
    }

    public final CrossPlatformDelegate getResizeStateSource() {
        return resizeStateSource;
    }

    /** The view tracker of the screenshot module, made on first use. */
    public final synchronized ActivityEntryProvider getTracker() {
        if (viewTracker == null) {
            viewTracker = new Base64Codec(0);
        }
        return viewTracker;
    }

    /** The keyboard finder of the screenshot module, made on first use. */
    public final synchronized KeyboardTracker keyboardTracker() {
        if (keyboardTracker == null) {
            keyboardTracker = new KeyboardTracker();
        }
        return keyboardTracker;
    }

    /** The store of composables to occlude of the screenshot module, made on first use. */
    public final synchronized OcclusionStore composableRegistry() {
        if (composableStore == null) {
            composableStore = new OcclusionStore();
        }
        return composableStore;
    }

    public RideNotificationOverlay(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Takes the card window down, with its countdown and pending tasks. */
    public final void dismiss() {
        ValueAnimator animator = cache;
        cache = null;
        if (animator != null) {
            animator.cancel();
        }
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (renderer != null) {
            handler.removeCallbacks(renderer);
            renderer = null;
        }
        View view = overlayView;
        overlayView = null;
        state = null;
        flutterDelegate = null;
        occlusionEngine = null;
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (RuntimeException e) {
                SdkHelpers.wrapFailure(e);
            }
        }
    }

    /** The offer was handed to the app: both windows go. */
    public final void release() {
        dismiss();
        removeNotice();
    }

    /** Takes the blocked notice window down. */
    public final void removeNotice() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        View view = container;
        container = null;
        noticeView = null;
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (RuntimeException e) {
                SdkHelpers.wrapFailure(e);
            }
        }
    }

    /** Window of the card: over other apps, at the top, not taking the keyboard focus. */
    public final WindowManager.LayoutParams createWindowParams() {
        int type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = dp(24);
        params.width = context.getResources().getDisplayMetrics().widthPixels - 2 * dp(12);
        return params;
    }

    /** Window of the blocked notice: the same placement as the card. */
    public final WindowManager.LayoutParams layoutParams() {
        return createWindowParams();
    }

    /**
     * Builds the offer card: queue count, body, pickup and drop-off, fare and distances, the
     * countdown bar, and Decline / Mute alarm / Accept. Accept and Decline send the same intents
     * as the notification's actions.
     */
    public final LinearLayout createRideCard(final String bookingId, OfferDetails offer, Double approximatePickupKm,
                                             String body, final Callback strings, CountdownBar progress, int othersQueued) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(16), dp(14), dp(16), dp(14));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(16));
        card.setBackground(background);
        card.setElevation(dp(8));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text(strings.newRequest, 13, true, "#FF16A34A");
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView count = text(null, 12, false, "#FF6B7280");
        count.setTag(QUEUE_COUNT_TAG);
        setQueueCount(count, strings, othersQueued);
        header.addView(count);
        card.addView(header);

        if (offer.pickup != null) {
            card.addView(labelled(strings.nearby, offer.pickup));
        }
        if (offer.dropoff != null) {
            card.addView(labelled(strings.destination, offer.dropoff));
        }
        if (offer.pickup == null && offer.dropoff == null && body != null) {
            TextView bodyView = text(body, 15, false, "#FF111827");
            bodyView.setMaxLines(3);
            bodyView.setEllipsize(TextUtils.TruncateAt.END);
            card.addView(bodyView);
        }

        StringBuilder facts = new StringBuilder();
        if (offer.fareText != null) {
            facts.append(offer.fareText);
        }
        if (offer.rideKm != null) {
            append(facts, String.format(Locale.US, "%.1f %s", offer.rideKm, strings.kilometres));
        }
        if (approximatePickupKm != null) {
            String distance = approximatePickupKm >= 1.0
                    ? String.format(Locale.US, "%.1f %s", approximatePickupKm, strings.kilometres)
                    : Math.round(approximatePickupKm * 1000.0) + " " + strings.metres;
            append(facts, distance + " " + strings.away);
        }
        if (facts.length() > 0) {
            TextView factsView = text(facts.toString(), 16, true, "#FF111827");
            factsView.setPadding(0, dp(6), 0, dp(6));
            card.addView(factsView);
        }

        card.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(4)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dp(10), 0, 0);
        final Button decline = new Button(context);
        decline.setText(strings.decline);
        final Button mute = new Button(context);
        mute.setText(strings.muteAlarm);
        final Button accept = new Button(context);
        PlanGate gate = offer.planGate != null ? offer.planGate : PlanGate.NONE;
        accept.setText(gate == PlanGate.START ? strings.startPlan : gate == PlanGate.RENEW ? strings.renewPlan : strings.accept);
        final boolean planGated = gate != PlanGate.NONE;
        final String languageCode = ServiceRegistry.languageCode;

        decline.setOnClickListener(v -> {
            Intent intent = new Intent(context, RideOfferActionReceiver.class)
                    .putExtra("bookingId", bookingId)
                    .putExtra("languageCode", languageCode);
            context.sendBroadcast(intent);
            dismiss();
        });
        mute.setOnClickListener(v -> {
            ServiceRegistry.INSTANCE.getOrCreateAudioHandler(context).releaseAsync();
            mute.setText(strings.alarmMuted);
            mute.setEnabled(false);
        });
        accept.setOnClickListener(v -> {
            Intent intent = new Intent(context, OfferActionActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("bookingId", bookingId)
                    .putExtra("languageCode", languageCode);
            if (planGated) {
                intent.putExtra("planGated", true);
            }
            accept.setText(strings.accepting);
            accept.setEnabled(false);
            context.startActivity(intent);
        });
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(decline, weight);
        buttons.addView(mute, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(accept, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        card.addView(buttons);
        return card;
    }

    /** The full-width banner above the card for a blocked offer: title, body and "Open app". */
    public final View createBanner(String bookingId, BlockedNotification blocked) {
        LinearLayout banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setPadding(dp(14), dp(10), dp(14), dp(10));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFFEF2F2"));
        background.setStroke(dp(1), Color.parseColor("#FFFCA5A5"));
        background.setCornerRadius(dp(12));
        banner.setBackground(background);
        banner.addView(text(blocked.title, 14, true, "#FFB91C1C"));
        if (blocked.body.length() != 0) {
            banner.addView(text(blocked.body, 13, false, "#FF7F1D1D"));
        }
        if (blocked.openApp != null) {
            banner.addView(text(blocked.openApp, 12, false, "#FF7F1D1D"));
        }
        return banner;
    }

    /** The blocked notice shown on its own after a refused accept; tapping it removes it. */
    public final View createBlockedNoticeView(String bookingId, BlockedNotification blocked) {
        View banner = createBanner(bookingId, blocked);
        banner.setOnClickListener(v -> removeNotice());
        return banner;
    }

    /** Shows "+{count} more" when other offers wait behind this one. */
    public static void setQueueCount(TextView view, Callback strings, int othersQueued) {
        if (othersQueued > 0) {
            view.setText(strings.moreCount.replace("{count}", String.valueOf(othersQueued)));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private LinearLayout labelled(String label, String value) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, dp(6), 0, 0);
        row.addView(text(label, 11, false, "#FF6B7280"));
        TextView valueView = text(value, 15, false, "#FF111827");
        valueView.setMaxLines(2);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(valueView);
        return row;
    }

    private TextView text(String value, int sizeSp, boolean bold, String color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.parseColor(color));
        if (bold) {
            view.setTypeface(Typeface.create(view.getTypeface(), Typeface.BOLD));
        }
        return view;
    }

    private static void append(StringBuilder builder, String part) {
        if (builder.length() > 0) {
            builder.append(" \u00b7 ");
        }
        builder.append(part);
    }

    private int dp(int value) {
        return CaptureHelper.dpToPx(context, value);
    }
}
