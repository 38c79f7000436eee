/*
 * Starts a queued transition on a scene root at its first pre-draw, or tears it down if the root
 * leaves the window first. onPreDraw unregisters both listeners and claims the root from the
 * pending set. It then records the transition as running there and pairs captured start and end
 * view values in the transition's match order. Next it cancels older animators in the same window
 * whose views this transition changes, and finally creates and starts or seeks the new animators.
 * onViewDetachedFromWindow drops the pending entry, forces running transitions on the root to
 * their end and stops this transition's animators. Both callbacks read the transition and
 * sceneRoot fields, which must be set before registration.
 */
package unnamed;

import android.animation.Animator;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowId;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

public final class TransitionStarter implements ViewTreeObserver.OnPreDrawListener,
        View.OnAttachStateChangeListener {
    /**
     * Set by the code that registers this listener; neither callback checks them for null.
     */
    public Transition transition;
    public ViewGroup sceneRoot;

    @Override
    public boolean onPreDraw() {
        Transition transition = this.transition;
        ViewGroup sceneRoot = this.sceneRoot;

        // The listeners come off first so this body runs once per registration, even when it
        // returns early below.
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);

        // If the root was already taken out of the pending set, nothing is started and drawing
        // proceeds. Returning true never cancels the frame.
        if (!TransitionManagerHelper.pendingTransitions.remove(sceneRoot)) {
            return true;
        }

        // Add to running list
        ArrayMap runningTransitions = TransitionManagerHelper.getSceneTransitionManager();
        ArrayList<Transition> currentTransitions = (ArrayList<Transition>) runningTransitions.get(sceneRoot);
        ArrayList<Transition> previousRunningTransitions = null;

        if (currentTransitions == null) {
            currentTransitions = new ArrayList<Transition>();
            runningTransitions.put(sceneRoot, currentTransitions);
        } else if (currentTransitions.size() > 0) {
            // The list is copied before the new transition is added, so only transitions that were
            // already running get forced to their end below.
            previousRunningTransitions = new ArrayList<>(currentTransitions);
        }
        currentTransitions.add(transition);
        transition.addListener(new RunningTransitionsListener(this, runningTransitions));

        transition.playTransition(sceneRoot, false);

        if (previousRunningTransitions != null) {
            for (Transition previousTransition : previousRunningTransitions) {
                previousTransition.forceToEnd(sceneRoot);
            }
        }
        // New match lists are made for each run, and entries are always added in pairs, so index i
        // of startMatches belongs with index i of endMatches.
        transition.startMatches = new ArrayList<>();
        transition.endMatches = new ArrayList<>();

        RecordedContainments startState = transition.startState;
        RecordedContainments endState = transition.endState;
        // These are copies of the captured value maps, so removing paired views here leaves the
        // start and end states intact for runAnimators.
        BaseArrayMap unmatchedStart = new ArrayMap((ArrayMap) startState.viewValues);
        BaseArrayMap unmatchedEnd = new ArrayMap((ArrayMap) endState.viewValues);

        // Strategies run in matchOrder sequence, and each removes what it pairs, so a view paired
        // by an earlier strategy is not paired again. Codes other than 1 to 4 match nothing.
        for (int i = 0; i < transition.matchOrder.length; i++) {
            switch (transition.matchOrder[i]) {
                case 1: {
                    // Match by view instance
                    for (int j = unmatchedStart.size - 1; j >= 0; j--) {
                        View view = (View) unmatchedStart.keyAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            TransitionValues end = (TransitionValues) unmatchedEnd.remove(view);
                            if (end != null && transition.isValidTarget(end.view)) {
                                TransitionValues start = (TransitionValues) unmatchedStart.removeAt(j);
                                transition.startMatches.add(start);
                                transition.endMatches.add(end);
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // Match by name
                    BaseArrayMap startNames = (ArrayMap) startState.nameViews;
                    BaseArrayMap endNames = (ArrayMap) endState.nameViews;
                    int count = startNames.size;
                    for (int j = 0; j < count; j++) {
                        View view = (View) startNames.valueAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            // Looks up the end view under the same name key. Both views must
                            // exist, be valid targets and still be unmatched before they are
                            // paired and removed.
                            View endView = (View) endNames.get(startNames.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                TransitionValues start = (TransitionValues) unmatchedStart.get(view);
                                TransitionValues end = (TransitionValues) unmatchedEnd.get(endView);
                                if (start != null && end != null) {
                                    transition.startMatches.add(start);
                                    transition.endMatches.add(end);
                                    unmatchedStart.remove(view);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    // Match by view id
                    SparseArray startIds = (SparseArray) startState.idViews;
                    SparseArray endIds = (SparseArray) endState.idViews;
                    int count = startIds.size();
                    for (int j = 0; j < count; j++) {
                        View view = (View) startIds.valueAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            // Follows the same rule as name matching, keyed by view id in a
                            // SparseArray.
                            View endView = (View) endIds.get(startIds.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                TransitionValues start = (TransitionValues) unmatchedStart.get(view);
                                TransitionValues end = (TransitionValues) unmatchedEnd.get(endView);
                                if (start != null && end != null) {
                                    transition.startMatches.add(start);
                                    transition.endMatches.add(end);
                                    unmatchedStart.remove(view);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                    break;
                }
                case 4: {
                    // Match by item id
                    LongSparseMap startItemIds = (LongSparseMap) startState.itemIdViews;
                    LongSparseMap endItemIds = (LongSparseMap) endState.itemIdViews;
                    int count = startItemIds.size;
                    for (int j = 0; j < count; j++) {
                        View view = (View) startItemIds.valueAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            long itemId = startItemIds.keyAt(j);
                            // Binary search over the sorted key array. A negative index or a slot
                            // holding the DELETED marker both mean there is no end view for this
                            // item id.
                            int index = ArraySearch.binarySearch(endItemIds.keys, endItemIds.size, itemId);
                            Object value;
                            if (index < 0 || (value = endItemIds.values[index]) == SparseMarkers.DELETED) {
                                value = null;
                            }
                            View endView = (View) value;
                            if (endView != null && transition.isValidTarget(endView)) {
                                TransitionValues start = (TransitionValues) unmatchedStart.get(view);
                                TransitionValues end = (TransitionValues) unmatchedEnd.get(endView);
                                if (start != null && end != null) {
                                    transition.startMatches.add(start);
                                    transition.endMatches.add(end);
                                    unmatchedStart.remove(view);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Views that were not paired up with a match but still are valid targets
        // are played as add/remove transitions.
        for (int i = 0; i < unmatchedStart.size; i++) {
            // A view captured only at the start becomes the pair (start, null) when it is a valid
            // target.
            TransitionValues start = (TransitionValues) unmatchedStart.valueAt(i);
            if (transition.isValidTarget(start.view)) {
                transition.startMatches.add(start);
                transition.endMatches.add(null);
            }
        }
        // A view captured only at the end becomes the pair (null, end) when it is a valid target.
        for (int i = 0; i < unmatchedEnd.size; i++) {
            TransitionValues end = (TransitionValues) unmatchedEnd.valueAt(i);
            if (transition.isValidTarget(end.view)) {
                transition.endMatches.add(end);
                transition.startMatches.add(null);
            }
        }

        BaseArrayMap runningAnimators = Transition.getRunningAnimators();
        int numOldAnims = runningAnimators.size;
        WindowId windowId = sceneRoot.getWindowId();

        // Walks backwards because entries may be removed from runningAnimators inside the loop.
        // Only animators with a view in this scene root's window are checked.
        for (int i = numOldAnims - 1; i >= 0; i--) {
            Animator anim = (Animator) runningAnimators.keyAt(i);
            if (anim != null) {
                AnimationInfo oldInfo = (AnimationInfo) runningAnimators.get(anim);
                if (oldInfo != null && oldInfo.view != null && windowId.equals(oldInfo.windowId)) {
                    TransitionValues oldValues = oldInfo.values;
                    View oldView = oldInfo.view;
                    TransitionValues startValues = transition.getTransitionValues(oldView, true);
                    TransitionValues endValues = transition.getMatchedTransitionValues(oldView, true);
                    // A view found in neither match list falls back to its captured end value, so
                    // it can still be compared with the old animation.
                    if (startValues == null && endValues == null) {
                        endValues = (TransitionValues) ((ArrayMap) transition.endState.viewValues).get(oldView);
                    }
                    // An old animator is cancelled only when this transition has values for its
                    // view and the old transition reports that going from its old values to the
                    // new end values needs animating.
                    boolean cancel = (startValues != null || endValues != null) &&
                            oldInfo.transition.isTransitionRequired(oldValues, endValues);
                    if (cancel) {
                        Transition clonedTransition = oldInfo.transition.copy();
                        ArrayList runningAnimators1 = oldInfo.transition.runningAnimators;
                        // A seekable old animator is cancelled and dropped from both lists at
                        // once. When its transition has no animators left, listeners get a cancel
                        // and, if it has not ended yet, a single end notice.
                        if (clonedTransition.seekController != null) {
                            anim.cancel();
                            runningAnimators1.remove(anim);
                            runningAnimators.remove(anim);
                            if (runningAnimators1.size() == 0) {
                                oldInfo.transition.notifyListeners(oldInfo.transition, ListenerNotification.ON_CANCEL, false);
                                if (!oldInfo.transition.ended) {
                                    oldInfo.transition.ended = true;
                                    oldInfo.transition.notifyListeners(oldInfo.transition, ListenerNotification.ON_END, false);
                                }
                            }
                        } else if (anim.isRunning() || anim.isStarted()) {
                            // A started or running animator is cancelled, while one that never
                            // started is only removed from the map.
                            anim.cancel();
                        } else {
                            runningAnimators.remove(anim);
                        }
                    }
                }
            }
        }

        // Run the transitions on the matched views
        transition.runAnimators(sceneRoot, transition.startState, transition.endState,
                transition.startMatches, transition.endMatches);

        // Without a seek controller the transition starts normally. With one, API 34 and above
        // prepares seeking and sets the animator's progress, and lower APIs start nothing here.
        if (transition.seekController == null) {
            transition.startTransition();
        } else if (Build.VERSION.SDK_INT >= 34) {
            transition.prepareSeek();
            TransitionSeekController seekController = transition.seekController;
            ChangeBoundsAnimator animator = seekController.animator;
            long current;
            // Progress becomes 1 when the current time is 0 and 0 otherwise, with the previous
            // lastTime passed along. lastTime then stores the new value.
            if (animator.currentTime == 0) {
                current = 1;
            } else {
                current = 0;
            }
            animator.setProgress(current, seekController.lastTime);
            seekController.lastTime = current;
            transition.seekController.seeking = true;
        }

        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Performs the same unregistration as onPreDraw, so a detach before the first draw means
        // onPreDraw never runs.
        View sceneRoot = this.sceneRoot;
        sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
        sceneRoot.removeOnAttachStateChangeListener(this);

        // Dropping the root from the pending set means this transition is never started on it.
        TransitionManagerHelper.pendingTransitions.remove(sceneRoot);

        ArrayMap runningTransitions = TransitionManagerHelper.getSceneTransitionManager();
        ArrayList<Transition> currentTransitions = (ArrayList<Transition>) runningTransitions.get(sceneRoot);

        // Every transition still running on this root is forced to its end state, and the list
        // itself stays in the map.
        if ((currentTransitions != null) && currentTransitions.size() > 0) {
            for (Transition runningTransition : currentTransitions) {
                runningTransition.forceToEnd(sceneRoot);
            }
        }

        // Runs even when no transition was running on the root.
        transition.stopAnimators(true);
    }
}
