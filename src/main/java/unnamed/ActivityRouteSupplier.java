package unnamed;

import kotlin.Unit;
import com.brarerio.go.MainActivity;

/**
 * Supplies values bound to a {@link MainActivity}: case 0 creates a {@link ContactPicker},
 * any other case posts an {@link ActivityAction} (kind 2) to the UI thread.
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
                yield new ContactPicker(mainActivity);
            }
            default -> {
                MainActivity mainActivity2 = this.mainActivity;
                mainActivity2.runOnUiThread(new ActivityAction(mainActivity2, 2));
                yield Unit.INSTANCE;
            }
        };
    }
}
