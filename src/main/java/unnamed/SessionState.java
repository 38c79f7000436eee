package unnamed;

import android.app.Activity;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's screen state (the frame writer of SessionTracker): the session data (dataRef, from
 * the crash session's data), the screen entries by screen name, the id aliases, and the fragment
 * manager whose fragments were last seen, from which fragment screen names are found. A fragment's
 * screen name is its class's simple name; the visible fragment is the last added one that is
 * visible and is not a dialog.
 */
public final class SessionState {
    public final ViewUtils3 timeSource;
    public final CrashSession crashSession;
    public final EnvironmentResolver resolver;
    public final ValueHolder dataRef;
    public final Map<String, String> entries = new ConcurrentHashMap<>();
    public final Map<String, String> idAliases = new ConcurrentHashMap<>();
    public volatile FragmentTransitionManager currentFragmentManager;
    /** The screen name given when a fragment manager shows no fragment; null gives no candidate. */
    public volatile String defaultFragmentKey;

    public SessionState(ViewUtils3 timeSource, CrashSession crashSession, EnvironmentResolver resolver) {
        this.timeSource = timeSource;
        this.crashSession = crashSession;
        this.resolver = resolver;
        this.dataRef = new ValueHolder(crashSession.data);
    }

    /** True when the app's fragments are AndroidX (support) fragments. */
    public static boolean usesSupportFragments() {
        try {
            Class.forName("androidx.fragment.app.Fragment");
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** True once the tracker's session state has seen a fragment manager. */
    public static boolean isReady() {
        SessionTracker tracker = SessionTracker.instance;
        SessionState state = tracker != null ? tracker.frameWriter : null;
        return state != null && state.currentFragmentManager != null;
    }

    /**
     * Called when fragment pauses in manager: the manager becomes the current one, and the
     * candidate is the fragment that stays visible there, or null when none does.
     */
    public FragmentTagCandidate candidateFor(FragmentTransitionManager manager, Fragment fragment) {
        currentFragmentManager = manager;
        Fragment visible = visibleFragment(manager, fragment);
        return visible == null ? null : new FragmentTagCandidate(screenNameOf(visible));
    }

    /** Drops the current fragment manager when its fragments belong to the paused activity. */
    public void trackPaused(Activity activity) {
        FragmentTransitionManager manager = currentFragmentManager;
        if (manager == null) {
            return;
        }
        for (Fragment fragment : manager.manager.getFragments()) {
            if (fragment.getActivity() == activity) {
                currentFragmentManager = null;
                return;
            }
        }
    }

    /** The screen name of the fragment visible in the current manager, or "" when there is none. */
    public String getScreenName() {
        FragmentTransitionManager manager = currentFragmentManager;
        Fragment visible = manager == null ? null : visibleFragment(manager, null);
        return visible == null ? "" : screenNameOf(visible);
    }

    /** The candidate of the innermost visible fragment of manager, following child managers. */
    public FragmentTagCandidate findCandidate(FragmentTransitionManager manager) {
        Fragment visible = visibleFragment(manager, null);
        if (visible == null) {
            return null;
        }
        FragmentTagCandidate child = findCandidate(visible.getChildFragmentManager());
        return child != null ? child : new FragmentTagCandidate(screenNameOf(visible));
    }

    /** The candidate of the visible fragment of manager, or defaultKey's when none is visible. */
    public FragmentTagCandidate findCandidateWith(FragmentTransitionManager manager, String defaultKey) {
        Fragment visible = visibleFragment(manager, null);
        if (visible != null) {
            return new FragmentTagCandidate(screenNameOf(visible));
        }
        return defaultKey == null ? null : new FragmentTagCandidate(defaultKey);
    }

    private static Fragment visibleFragment(FragmentTransitionManager manager, Fragment excluded) {
        List<Fragment> fragments = manager.manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != excluded && !(fragment instanceof DialogFragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    private static String screenNameOf(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }
}
