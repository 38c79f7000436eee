/*
 * Stateless static helpers plus a TimeSource that reads the wall clock. They filter bundle values,
 * report ancestor class names as JSON, and record view state into ViewProperties. They also find
 * the fragment filling at least half the current window, reject NaN or infinite numbers in nested
 * data, and choose session candidates from event timestamps. Others classify the install origin
 * and parse textual comparison operators. getActiveFragmentName feeds findVisibleFragmentName, and
 * getBuildChannel builds on detectReleaseType.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.uxcam.screenaction.models.UXCamView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public class EventUtils implements TimeSource {
    public EventUtils() {
    }

    /**
     * Epoch milliseconds from the wall clock, so the value can jump if the device clock is
     * changed.
     */
    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Keeps each bundle value that StringUtils.isBlank rejects as not blank, then removes repeats
     * with CollectionUtils.distinct. Every value is cast to String, so a non-string value throws
     * ClassCastException.
     */
    public static List nonBlankValues(ParamBundle bundle) {
        Iterator items = bundle.values.iterator();

        ArrayList result = new ArrayList();

        while (items.hasNext()) {
            Object value = items.next();

            if (!StringUtils.isBlank((String) value)) {
                result.add(value);
            }
        }

        List values = result;
        return CollectionUtils.toList(CollectionUtils.distinct(values));
    }

    /**
     * Collects the whole superclass chain, then reports the names of ancestors between the direct
     * superclass and the top. Example: for C extends B extends A, the chain [B, A, Object] shrinks
     * to [A]; a class directly under Object yields an empty array. cls must have a superclass,
     * since for Object or an interface the list stays empty and remove(0) throws
     * IndexOutOfBoundsException.
     */
    public static JSONArray getSuperclassNames(Class cls) {
        List superclasses = new ArrayList();
        Class clazz = cls;

        while (true) {
            Class superclass = clazz.getSuperclass();

            if (superclass != null) {
                clazz = clazz.getSuperclass();
                Preconditions.checkNotNullExpressionValue(clazz, "getSuperclass(...)");
                superclasses.add(clazz);
            } else {
                // Drops the direct superclass, the first entry added.
                superclasses.remove(0);

                if (superclasses.size() > 0) {
                    // Drops the last entry, the top of the chain.
                    superclasses.remove(superclasses.size() - 1);
                }

                JSONArray array = new JSONArray();
                int position = 0;

                Class superclass2;

                // at most four superclass names are reported
                for (Iterator iterator = superclasses.iterator(); iterator.hasNext(); position++) {
                    superclass2 = (Class) iterator.next();

                    if (position >= 4) {
                        break;
                    }

                    array.put(superclass2.getName());
                }

                return array;
            }
        }
    }

    /**
     * Records one view's state into viewProperties by the first type branch it matches, in this
     * order. A view matching none of them leaves viewProperties unchanged.
     */
    public static void collectViewProperties(View view, ViewProperties viewProperties) {
        if (view instanceof EditText) {
            EditText editText;

            if ((editText = (EditText) view) != null) {
                // Tracks later edits instead of reading the text now. A new watcher is added on
                // each call, so two calls for one EditText register two watchers.
                editText.addTextChangedListener(new ViewTextWatcher(viewProperties));
            }
        } else if (view instanceof CompoundButton) {
            CompoundButton compoundButton;

            if ((compoundButton = (CompoundButton) view) != null) {
                ViewProperties target = viewProperties;
                // Captures the checked state only at call time, as on or off.
                String value = compoundButton.isChecked() ? "on" : "off";
                target.value = value;
            }
        } else if (view instanceof SeekBar) {
            SeekBar seekBar;

            if ((seekBar = (SeekBar) view) != null) {
                // Progress is stored as its decimal string, so 42 becomes "42".
                viewProperties.value = String.valueOf(seekBar.getProgress());
            }
        } else if (view instanceof ImageView) {
            ImageView iv;

            if ((iv = (ImageView) view) != null) {
                // Stores the content description, which may be null, under the name content_desc.
                viewProperties.addProperty(iv.getContentDescription(), "content_desc");
            }
        } else if (view instanceof ViewGroup) {
            List allNeedEventUnits = new ArrayList();
            UXCamView view2 = new UXCamView(view, new Rect());

            // Scroll offsets are recorded only for groups that UXCamView reports as scrollable;
            // other groups add nothing.
            if (view2.isScrollable()) {
                viewProperties.addProperty(view.getScrollX(), "scroll_x");
                viewProperties.addProperty(view.getScrollY(), "scroll_y");
            }
        }
    }

    /**
     * Returns the simple class name of the resumed fragment covering at least half the window, or
     * null. The window comes from the first fragment in list order that has an activity. A null
     * manager, no attached fragment, or a missing window or decor view all give null.
     */
    public static String getActiveFragmentName(FragmentTransitionManager fragmentTransitionManager) {
        if (fragmentTransitionManager == null) {
            return null;
        }

        FragmentStore fm = fragmentTransitionManager.manager;
        Iterable fragments = fm.getFragments();
        Preconditions.checkNotNullExpressionValue(fragments, "getFragments(...)");
        Iterator fragmentIterator = fragments.iterator();

        Activity activity;
        do {
            if (!fragmentIterator.hasNext()) {
                activity = null;
                break;
            }

            Fragment fragment = (Fragment) fragmentIterator.next();
            Activity fragmentActivity;

            if ((fragmentActivity = fragment.getActivity()) != null) {
                activity = fragmentActivity;
                break;
            }
        } while (true);

        if (activity == null) {
            return null;
        }

        Window window;

        if ((window = activity.getWindow()) == null) {
            return null;
        }

        View decorView;

        if ((decorView = window.getDecorView()) == null) {
            return null;
        }

        // The multiplication is done in long so the area cannot overflow int. A zero width or
        // height, as before layout, returns null instead of letting every fragment qualify.
        long viewArea = (long) decorView.getWidth() * (long) decorView.getHeight();
        if (viewArea == 0L) {
            return null;
        }

        // Half the window area, rounded down. Example: a 1080 by 2400 decor gives 2,592,000, so a
        // fragment must show at least 1,296,000 pixels.
        long minArea = viewArea / 2L;
        List fragments2 = fm.getFragments();
        Preconditions.checkNotNullExpressionValue(fragments2, "getFragments(...)");
        return findVisibleFragmentName(fragments2, minArea);
    }

    /**
     * Depth-first search in list order that returns the first resumed, non-dialog fragment whose
     * visible on-screen rectangle covers at least minArea. For fragments NavHostFragmentChecker
     * accepts, it searches the children instead of measuring the host.
     */
    public static String findVisibleFragmentName(List list, long minArea) {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();

            if (!(fragment instanceof DialogFragment) && fragment.isResumed()) {
                if (NavHostFragmentChecker.isNavHostFragment(fragment)) {
                    List fragments = fragment.getChildFragmentManager().manager.getFragments();
                    Preconditions.checkNotNullExpressionValue(fragments, "getFragments(...)");

                    String resolvedName = findVisibleFragmentName(fragments, minArea);
                    if (resolvedName != null) {
                        return resolvedName;
                    }

                    // A nav host with no qualifying child is skipped, not measured itself.
                    continue;
                }

                View currentView = fragment.getView();
                // A fragment without a view cannot be measured and is passed over.
                if (currentView == null) {
                    continue;
                }

                Rect rect = new Rect();
                // getGlobalVisibleRect returns false when no part of the view is on screen. The
                // width is widened to long before multiplying.
                if (currentView.getGlobalVisibleRect(rect) && (long) rect.width() * rect.height() >= minArea) {
                    return fragment.getClass().getSimpleName();
                }
            }
        }

        return null;
    }

    /**
     * Walks obj recursively and throws IllegalArgumentException on the first NaN or infinite
     * Double or Float. Map values, Iterable elements and Object[] elements are visited. Map keys,
     * primitive arrays, all other types and null pass unchecked.
     */
    public static void checkFiniteNumbers(Object obj) {
        if (obj == null) {
            return;
        }

        if (obj instanceof Double) {
            if (!(Double.isInfinite((Double) obj) || Double.isNaN((Double) obj))) {
                return;
            }

            throw new IllegalArgumentException("Failed requirement.");
        }

        if (obj instanceof Float) {
            if (!(Float.isInfinite((Float) obj) || Float.isNaN((Float) obj))) {
                return;
            }

            throw new IllegalArgumentException("Failed requirement.");
        }

        if (obj instanceof Map) {
            Iterator entries = ((Map) obj).entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                checkFiniteNumbers(entry.getValue());
            }
        } else {
            if (obj instanceof Iterable) {
                Iterator iterator = ((Iterable) obj).iterator();

                while (iterator.hasNext()) {
                    checkFiniteNumbers(iterator.next());
                }
            } else if (obj instanceof Object[]) {
                for (Object element : (Object[]) obj) {
                    checkFiniteNumbers(element);
                }
            }
        }
    }

    /**
     * Returns the session candidate list to use; an empty list is replaced by a one-element list
     * holding SessionSink.defaultEvent. When the first candidate is an unknown placeholder at
     * timestamp 0 and nothing was recorded before the second candidate, CollectionUtils.copyList
     * supplies the result. Otherwise the list itself is returned, the same object triggerRules
     * holds when it was non-empty.
     */
    public static List filterCandidates(TriggerRules triggerRules)
    {
        List candidates = (List) triggerRules.sessionEvents;

        if (candidates.isEmpty()) {
            candidates = HashCombiner.wrapList(SessionSink.defaultEvent);
        }

        // With a single candidate, including the default one, no placeholder check is made.
        if (candidates.size() >= 2) {
            SessionEvent2 firstEvent = (SessionEvent2) candidates.get(0);
            SessionEvent2 secondEvent = (SessionEvent2) candidates.get(1);

            if (Preconditions.areEqual(firstEvent.name, "unknown") && firstEvent.timestamp == 0L) {
                // The second candidate's timestamp serves as the cutoff and is compared with
                // the microsecond session times of every event list.
                long frameTimestamp = secondEvent.timestamp;

                // looks for any recorded event that happened before the second candidate
                boolean noEvents = true;

                for (Object event : (List) triggerRules.eventLogs) {
                    // Example: with a cutoff of 400000, an EventLogged at 100000 sets noEvents
                    // false and the remaining lists are not scanned.
                    if (((EventLogged) event).rawSessionTimeUs < frameTimestamp) {
                        noEvents = false;
                        break;
                    }
                }

                // Each later list is scanned only while nothing earlier has been found, in the
                // fixed order logs, internal events, gestures, timed events, exceptions.
                if (noEvents) {
                    for (Object event : (List) triggerRules.internalEvents) {
                        if (((LoggedInternalEvent) event).rawSessionTimeUs < frameTimestamp) {
                            noEvents = false;
                            break;
                        }
                    }
                }

                if (noEvents) {
                    for (Object event : (List) triggerRules.gestureEvents) {
                        GestureRecordedEvent gestureEvent = (GestureRecordedEvent) event;
                        // Ignored gestures never count as earlier activity.
                        if (!gestureEvent.isIgnored && gestureEvent.rawSessionTimeUs < frameTimestamp) {
                            noEvents = false;
                            break;
                        }
                    }
                }

                if (noEvents) {
                    for (Object event : (List) triggerRules.timedEvents) {
                        // Timed events are compared through their timestamp field rather than a
                        // raw session time.
                        if (((TimedEvent) event).timestamp < frameTimestamp) {
                            noEvents = false;
                            break;
                        }
                    }
                }

                if (noEvents) {
                    for (Object event : (List) triggerRules.exceptionEvents) {
                        if (((CaughtExceptionRecorded) event).rawSessionTimeUs < frameTimestamp) {
                            noEvents = false;
                            break;
                        }
                    }
                }

                if (noEvents) {
                    return CollectionUtils.copyList(candidates);
                }

                // 250000 microseconds is 0.25 s. A user-tagged second event at or before that time
                // also gets the copied list.
                return !secondEvent.sourceLocked || secondEvent.timestamp > 250000L ? candidates : CollectionUtils.copyList(candidates);
            }
        }

        return candidates;
    }

    /**
     * Converts microseconds to seconds and clamps negatives to zero. Example: 1,500,000 gives 1.5,
     * and -5 gives 0.0.
     */
    public static double microsToSeconds(long micros) {
        if (micros < 0) {
            micros= 0;
        }

        return (double)micros / (double) 1000000;
    }

    /**
     * Classifies the install. ALPHA is for debuggable builds, BETA for non-debuggable builds whose
     * installer is null or not one of the two listed packages, and RELEASE otherwise. A null
     * context or any exception while reading package data also yields RELEASE.
     */
    public static ReleaseType detectReleaseType(Context context) {
        if (context != null) {
            try {
                // ApplicationInfo.FLAG_DEBUGGABLE
                boolean debuggable = (context.getApplicationInfo().flags & 2) != 0;
                boolean fromStore = false;
                String[] storeInstallers = {"com.android.vending", "com.google.android.feedback"};
                ArrayList installers = new ArrayList(new ArrayList(java.util.Arrays.asList(storeInstallers)));
                // The installer is read before the debuggable result is acted on, so an exception
                // here returns RELEASE even for a debuggable build.
                String installerPackageName = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());

                if (installerPackageName != null && installers.contains(installerPackageName)) {
                    fromStore = true;
                }

                if (debuggable) {
                    return ReleaseType.ALPHA;
                }

                if (!fromStore) {
                    return ReleaseType.BETA;
                }
            } catch (Exception e) {
            }
        }

        return ReleaseType.RELEASE;
    }

    /**
     * The channel of this build, from its release type: a debuggable build is DEVELOPMENT, an
     * install from outside the listed stores STAGING, a store install PRODUCTION.
     */
    public static BuildChannel getBuildChannel(Context context) {
        // detectReleaseType gives RELEASE for a null context or on failure, so those cases also
        // land in PRODUCTION.
        switch (detectReleaseType(context)) {
            case ALPHA:
                return BuildChannel.DEVELOPMENT;
            case BETA:
                return BuildChannel.STAGING;
            default:
                return BuildChannel.PRODUCTION;
        }
    }

    /**
     * Replaces the name unknown with the activity name of the first timeline entry, but only when
     * the source is not locked and that name is non-empty and not itself unknown. In every other
     * case, including an empty timeline, the event's own name is returned.
     */
    public static String resolveSource(SessionEvent2 sessionEvent, ArrayList timelineEvents)  {
        String source = sessionEvent.name;

        if (Preconditions.areEqual(source, "unknown") && !sessionEvent.sourceLocked) {
            TimelineScreenPayload activityPayload = (TimelineScreenPayload) CollectionUtils.firstOrNull(timelineEvents);
            String activityName = activityPayload != null ? activityPayload.activityName : null;

            if (activityName != null && activityName.length() != 0 && !activityName.equals("unknown")) {
                return activityName;
            }
        }

        return source;
    }

    /**
     * Matching ignores case, and Locale.ROOT keeps the lower-casing independent of the device
     * language. Example: GTEQ gives GTEQ, gt&lt gives BETWEEN, and an unrecognised token gives
     * null rather than an exception. A null string throws NullPointerException.
     */
    public static ConditionOperator parseOperator(String str) {
        String lower = str.toLowerCase(Locale.ROOT);
        switch (lower) {
            case "lteq": {
                return ConditionOperator.LTEQ;
            }
            case "gteq": {
                return ConditionOperator.GTEQ;
            }
            case "lt": {
                return ConditionOperator.LT;
            }
            case "gt": {
                return ConditionOperator.GT;
            }
            case "gt&lt": {
                return ConditionOperator.BETWEEN;
            }
            case "eq":
            case "is": {
                return ConditionOperator.EQUALS;
            }
            case "isnot":
            case "neq": {
                return ConditionOperator.NOT_EQUALS;
            }
            default: {
                return null;
            }
        }
    }
}
