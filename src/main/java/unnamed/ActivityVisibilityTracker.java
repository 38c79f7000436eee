package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brarerio.go.rideoffer.OfferActionActivity;

import java.util.Iterator;

/** Implementation of android ActivityCallbacks to track the hidden/visible state of the app. */
public final class ActivityVisibilityTracker implements Application.ActivityLifecycleCallbacks {

  /**
   * Its activityCount counts started activities, leaving out OfferActionActivity.
   */
  public final ActivityTracker tracker;

  public ActivityVisibilityTracker(ActivityTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Starting an OfferActionActivity never changes the visible count.
    if (activity instanceof OfferActionActivity) {
      return;
    }
    ActivityTracker tracker = this.tracker;
    synchronized (tracker) {
      int count = tracker.activityCount;
      // Only the change from 0 to 1 started activities counts as becoming visible.
      boolean wasHidden = count == 0;
      tracker.activityCount = count + 1;
      if (wasHidden) {
        // Any registered listener fails the cast to the listener type.
        Iterator iterator = CollectionUtils.toList(tracker.listeners).iterator();
        if (iterator.hasNext()) {
          iterator.next().getClass();
          throw new ClassCastException();
        }
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {
    // Uses the same exclusion as onActivityStarted, so the start and stop counts stay matched.
    if (activity instanceof OfferActionActivity) {
      return;
    }
    ActivityTracker tracker = this.tracker;
    synchronized (tracker) {
      int count = tracker.activityCount;
      // A stop that arrives at a count of 0 is ignored, so the count never goes below zero.
      if (count != 0) {
        count--;
        tracker.activityCount = count;
        // Only the change from 1 to 0 counts as becoming hidden.
        if (count == 0) {
          // Any registered listener fails the cast to the listener type.
          Iterator iterator = CollectionUtils.toList(tracker.listeners).iterator();
          if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
          }
        }
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
