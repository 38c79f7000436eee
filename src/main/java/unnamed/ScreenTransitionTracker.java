/*
 * Tracks which screen is showing by keeping ScreenState snapshots in two atomic references:
 * current, which also holds in-progress transitions, and latest, which only ever receives states
 * whose stable timestamp is set. beginScreenTransition stores a state with no stable timestamp and
 * records its start time in transitionStartNanos. completeScreenTransition clears that time,
 * builds the settled state with sub-screens gathered from the activity's window roots, and writes
 * both references. getCurrentScreen and startUnknownScreen fall back to an "unknown" screen
 * stamped with the current visual context id and lifecycle epoch, while close resets current and
 * the transition time but leaves latest untouched.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import com.uxcam.screenaction.log.Verbose;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/** Screen transition tracker*/
public final class ScreenTransitionTracker implements Closeable {
    /**
     * Only screenDetection is read here; when it is non-null, completeScreenTransition collects
     * sub-screens from the activity's window roots.
     */
    public final ConfigState2 config;

    /**
     * Most recent state, transitional or settled; null before the first write and again after
     * close, which makes getCurrentScreen rebuild an "unknown" state.
     */
    public final AtomicReference<ScreenState> current = new AtomicReference<>();

    /**
     * Last settled screen state; beginScreenTransition never writes it, so during a transition it
     * still points at the previous screen.
     */
    public final AtomicReference<ScreenState> latest = new AtomicReference<>();

    /**
     * Holds -1 when no transition is open, otherwise the elapsedRealtimeNanos value taken in
     * beginScreenTransition.
     */
    public final AtomicLong transitionStartNanos = new AtomicLong(-1L);

    /**
     * The session argument is not kept; only config is retained.
     */
    public ScreenTransitionTracker(SessionState session, ConfigState2 config) {
        this.config = config;
    }

    /**
     * Picks a readable name for a window root, trying in order: a ScreenNameTag stored under
     * android.R.id.content, a non-blank content description, the accessibility pane title on API
     * 28+, then the view's simple class name. Returns null when none of these gives a usable name,
     * and completeScreenTransition then skips that root.
     */
    public static String getViewName(ViewRootData viewRootData) {
        String compose;
        View view = viewRootData.view;

        // Any failure while reading the tag falls through to the description checks instead of
        // aborting the lookup.
        try {
            // Check if the view carries a screen name tag
            Object tagObj = view.getTag(android.R.id.content);
            if (tagObj instanceof ScreenNameTag) {
                compose = ((ScreenNameTag) tagObj).getTag();
                if (compose == null) {
                    // A tag without its own name is identified by the tag's class simple name.
                    return tagObj.getClass().getSimpleName();
                }
                return compose;
            }
        } catch (Throwable ignored) {
            // Ignore tag lookup errors
        }
        CharSequence description = view.getContentDescription();
        if (description != null) {
            if (!StringUtils.isBlank(description)) {
                return description.toString();
            }
        }

        // getAccessibilityPaneTitle only exists from API level 28 onward, so older devices skip
        // straight to the class name.
        if (Build.VERSION.SDK_INT >= 28) {
            description = view.getAccessibilityPaneTitle();
            if (description != null) {
                if (!StringUtils.isBlank(description)) {
                    return description.toString();
                }
            }
        }

        compose = view.getClass().getSimpleName();
        // An anonymous view class has a blank simple name, and a plain View says nothing about the
        // screen; both cases yield null rather than a name.
        if (!StringUtils.isBlank(compose) && !compose.equals("View")) {
            return compose;
        } else {
            return null;
        }
    }

    /**
     * Synchronously clear ScreenTransitionTracker state.
     */
    @Override
    public final void close() {
        // latest is left as is, so a later getCurrentScreen stores a fresh "unknown" state in
        // current but its compareAndSet will not replace the non-null latest.
        current.set(null);

        transitionStartNanos.set(-1L);
    }

    /**
     * Start "Unknown" screen when no foreground activity exists.
     *
     * @param epoch Lifecycle epoch stored with the screen state
     */
    public final void startUnknownScreen(long epoch) {
        // The same timestamp fills both time slots of the state, so this "unknown" screen counts
        // as settled immediately.
        long timestampNs = SystemClock.elapsedRealtimeNanos();

        SessionSink visualState = null;

        // If the coordinator or its visual state cannot be obtained, visualState stays null and
        // the context id falls back to 0.
        try {
            SessionTracker tracker = SessionTracker.instance;
            // Get current visual state
            SessionSink state = AppHelper.getCoordinator().getVisualState();
            visualState = state;

        } catch (Throwable ignored) {
        }

        // Get current video context id
        long contextId = 0L;
        if (visualState != null) {
            contextId = visualState.getContextId();
        }

        // Create "Unknown" screen state
        ScreenState screenState =
                new ScreenState(
                        contextId,
                        new ScreenInfo(
                                "unknown",
                                0,
                                false,
                                false,
                                false,
                                false,
                                ScreenType.AUTO,
                                System.currentTimeMillis(),
                                true
                        ),
                        SharedEmptyList.INSTANCE,
                        timestampNs,
                        timestampNs,
                        epoch
                );

        // Store screen state
        current.set(screenState);

        // Unlike beginScreenTransition, this also updates latest, because the unknown state is
        // already settled.
        latest.set(screenState);

        // Clear transition start timestamp
        transitionStartNanos.set(-1L);
    }

    /**
     * Begin a screen transition window.
     *
     * @param fromScreen Previous screen name
     * @param toScreen   Target screen name
     * @param contextId  Video id associated with transition
     */
    public final void beginScreenTransition(String fromScreen, String toScreen, long contextId) {
        // Validate target screen name
        Preconditions.checkNotNullParameter(toScreen, "toScreen");

        long timestampNs = SystemClock.elapsedRealtimeNanos();

        // Get lifecycle epoch
        long epoch = 0L;
        // The epoch stays 0 when no LifecycleManager instance exists.
        LifecycleManager manager = LifecycleManager.instance;

        if (manager != null) {
            epoch = manager.epoch.get();
        }

        // Create transition state object
        ScreenState state =
                new ScreenState(
                        contextId,
                        new ScreenInfo(
                                toScreen,
                                0,
                                false,
                                false,
                                false,
                                false,
                                ScreenType.AUTO,
                                System.currentTimeMillis(),
                                false
                        ),
                        SharedEmptyList.INSTANCE,
                        timestampNs,
                        null,
                        epoch
                );

        // The null fifth argument marks the state as not yet stable, and only current is written,
        // so readers of latest keep seeing the previous screen until completion.
        current.set(state);

        // Stays set until completeScreenTransition, startUnknownScreen or close resets it to -1.
        transitionStartNanos.set(timestampNs);

        // logging
        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        // The message is built only when both verbose and debug logging are on, avoiding string
        // concatenation otherwise.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                        "[VIDEO_SCREEN_CHANGE] Screen transition starting: "
                                + fromScreen
                                + " → "
                                + toScreen
                                + ", contextId="
                                + contextId
                                + ", timestampNs="
                                + timestampNs
                                + ", state=TRANSITIONING",
                        Verbose.LogLevel.DEBUG,
                        tag
                );
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Complete screen transition and store the stable screen state.
     *
     * @param info      Target screen info
     * @param activity  Activity reference
     * @param contextId Video id
     */
    public final void completeScreenTransition(
            final ScreenInfo info, final Activity activity, long contextId) {
        // Fallback used when screen detection is off or sub-screen collection throws.
        List<ScreenInfo> fragments = SharedEmptyList.INSTANCE;

        long timestampNs = SystemClock.elapsedRealtimeNanos();

        // Cleared before any work that may fail, so the transition is always marked closed once
        // completion starts.
        transitionStartNanos.set(-1L);

        String name = info.name;
        // The activity's identity hash tells apart two instances showing the same screen name.
        int seq = System.identityHashCode(activity);
        boolean isUserTagged = info.isUserTagged;
        boolean isFragment = info.isFragment;

        // Determine screen type
        ScreenType type =
                isUserTagged ? ScreenType.MANUAL :
                        isFragment ? ScreenType.AUTO_FRAGMENT :
                                ScreenType.AUTO;

        // A user tag wins over the fragment flag, so a tagged fragment is MANUAL; for example
        // isUserTagged=false, isFragment=true gives AUTO_FRAGMENT.
        ScreenInfo screenInfo = new ScreenInfo(
                name,
                seq,
                isUserTagged,
                isFragment,
                false,
                false,
                type,
                System.currentTimeMillis(),
                true
        );

        // Any Throwable during collection is swallowed and leaves fragments as the empty list, so
        // the state is still stored.
        try {

            SessionTracker tracker = SessionTracker.instance;
            ScreenActionConfig screenAction = AppHelper.getCoordinator().getScreenActionConfig();

            // Sub-screens are collected from views only when screen detection is configured
            List<ScreenInfo> snapshotFragments = null;

            if (this.config.screenDetection != null) {

                // 1080 pixels is used only if the activity's display metrics cannot be read.
                int screenWidth = 1080;
                try {
                    screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                } catch (Throwable ignored) {
                }

                Iterable<ViewRootData> snapshot =
                        screenAction.collectViews(activity, screenWidth);

                // A null snapshot throws here, which the outer catch turns into an empty
                // sub-screen list.
                Preconditions.checkNotNull(snapshot);

                // Keep sub-window roots only
                List<ViewRootData> rootViews = new ArrayList<>();
                for (ViewRootData view : snapshot) {
                    int windowType = view.layoutParams.type;
                    // Keeps roots with window type 1000 or higher, which covers sub-windows and
                    // system windows; application windows such as type 2 (the activity's own
                    // window) are dropped, while 1000 (panel) or 2038 are kept.
                    if (windowType >= 1000 || windowType == 1002) {
                        rootViews.add(view);
                    }
                }

                List<ScreenInfo> resultFragments = new ArrayList<>();

                for (ViewRootData rootView : rootViews) {

                    String viewName = getViewName(rootView);

                    ScreenInfo fragmentInfo = null;

                    // Roots for which getViewName found no name produce no entry.
                    if (viewName != null) {

                        // Each sub-screen carries the host activity's identity hash, the same seq
                        // as the parent screen.
                        int viewSeq = System.identityHashCode(activity);
                        boolean hasFragmentTag;
                        try {
                            // A FragmentScreenTag under android.R.id.content marks the root as a
                            // fragment screen; lookup errors count as untagged.
                            hasFragmentTag = rootView.view.getTag(android.R.id.content) instanceof FragmentScreenTag;
                        } catch (Throwable ignored) {
                            hasFragmentTag = false;
                        }

                        // Only the sub-window types 1000 to 1003 count as fragment views; a kept
                        // system window such as 2038 gets false.
                        boolean isFragmentView = rootView.layoutParams.type >= 1000 &&
                                rootView.layoutParams.type <= 1003;

                        boolean isComposeView = false;
                        try {
                            String className = rootView.view.getClass().getName();
                            // The view's class name is checked for "compose" and "ComposeView", so
                            // a name like androidx.compose.ui.platform.ComposeView sets the flag.
                            isComposeView = StringUtils.contains(
                                    className, "compose", true
                            ) || StringUtils.contains(className, "ComposeView", false);
                        } catch (Throwable ignored) {
                        }

                        fragmentInfo = new ScreenInfo(
                                viewName,
                                viewSeq,
                                false,
                                hasFragmentTag,
                                isFragmentView,
                                isComposeView,
                                ScreenType.AUTO,
                                System.currentTimeMillis(),
                                true
                        );
                    }

                    if (fragmentInfo != null) {
                        resultFragments.add(fragmentInfo);
                    }
                }

                snapshotFragments = resultFragments;
            }

            if (snapshotFragments != null) {
                fragments = snapshotFragments;
            }

        } catch (Throwable ignored) {
        }

        // Stable time equals the completion time, which the log reports as both validFromNs and
        // stableFromNs.
        long stableNs = timestampNs;

        // Get lifecycle epoch
        long epoch = 0L;
        LifecycleManager manager = LifecycleManager.instance;
        if (manager != null) {
            epoch = manager.epoch.get();
        }

        // Create final screen state
        ScreenState finalState =
                new ScreenState(
                        contextId,
                        screenInfo,
                        fragments,
                        timestampNs,
                        stableNs,
                        epoch
                );

        // Store final state
        current.set(finalState);

        // Publishing to latest here ends the window in which latest lagged behind current.
        latest.set(finalState);

        // logging
        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                        "[VIDEO_SCREEN_CHANGE] Screen transition completed: screen="
                                + info.name
                                + ", contextId="
                                + contextId
                                + ", timestampNs="
                                + timestampNs
                                + ", validFromNs="
                                + timestampNs
                                + ", stableFromNs="
                                + stableNs
                                + ", state=STABLE",
                        Verbose.LogLevel.DEBUG,
                        tag
                );
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Return current screen snapshot.
     *
     * If nothing recorded yet, creates an "unknown" screen state.
     */
    public final ScreenState getCurrentScreen() {
        // Fast path returns any state already stored; only a null current builds the fallback.
        ScreenState state = current.get();
        if (state == null) {
            state = current.get();
            if (state != null) {
                return state;
            }

            // Get current lifecycle epoch
            long epoch = 0L;
            LifecycleManager manager = LifecycleManager.instance;

            if (manager != null) {
                epoch = manager.epoch.get();
            }

            // Both time slots get this value, so the fallback state is settled from the moment it
            // is created.
            long stableNs = SystemClock.elapsedRealtimeNanos();

            // Get current video id from visual state
            SessionSink visualState = null;
            try {

                SessionTracker tracker = SessionTracker.instance;
                SessionSink provider = AppHelper.getCoordinator().getVisualState();
                visualState = provider;

            } catch (Throwable ignored) {
            }

            // Context id stays 0 when no visual state could be read.
            long contextId = 0L;
            if (visualState != null) {
                contextId = visualState.getContextId();
            }

            // Create "Unknown" screen state
            ScreenState defaultState =
                    new ScreenState(
                            contextId,
                            new ScreenInfo(
                                    "unknown",
                                    0,
                                    false,
                                    false,
                                    false,
                                    false,
                                    ScreenType.AUTO,
                                    System.currentTimeMillis(),
                                    true
                            ),
                            SharedEmptyList.INSTANCE,
                            stableNs,
                            stableNs,
                            epoch
                    );

            // After storing the fallback in current, the loop installs it in latest only if latest
            // is still null, stopping once the compareAndSet succeeds or another thread has filled
            // latest.
            current.set(defaultState);

            // Initialize latest if absent
            while (!latest.compareAndSet(null, defaultState) && latest.get() == null) {
            }

            state = defaultState;
        }
        return state;
    }

}
