/*
 * Adapts a Flutter ActivityPluginBinding to the ActivityProvider interface: result listeners are
 * registered directly on the binding, and each activity lookup passes through a not-null check
 * before it is returned.
 */
package unnamed;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class ActivityBindingAdapter implements ActivityProvider {
    public final ActivityPluginBinding binding;

    public ActivityBindingAdapter(ActivityPluginBinding binding) {
        this.binding = binding;
    }

    @Override
    public void addListener(ActivityResultHandler listener) {
        this.binding.addActivityResultListener(listener);
    }

    @Override
    public Activity getActivity() {
        final Activity activity = this.binding.getActivity();
        Preconditions.checkNotNullExpressionValue(activity, "getActivity(...)");
        return activity;
    }
}
