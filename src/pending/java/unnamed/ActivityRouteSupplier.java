package unnamed;

import com.brarerio.go.MainActivity;

/**
 * Supplies values bound to a {@link MainActivity}: case 0 creates an {@link ActivityHelper},
 * any other case posts an {@link ActivityTask} to the UI thread.
 */
public final class ActivityRouteSupplier implements Supplier {
    public final MainActivity mainActivity;
    public final int label;

    public ActivityRouteSupplier(MainActivity mainActivity, int i) {
        super();
        this.label = i;
        this.mainActivity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Label 0 returns a new helper on each call. Any other label posts the task and returns
        // Unit. runOnUiThread runs the task immediately when already on the UI thread.
        return switch (label) {
            case 0 -> {
                MainActivity mainActivity = this.mainActivity;
                yield new ActivityHelper(mainActivity);
            }
            default -> {
                MainActivity mainActivity2 = this.mainActivity;
                mainActivity2.runOnUiThread(new ActivityTask(mainActivity2, 2));
                yield Unit.INSTANCE;
            }
        };
    }
}
